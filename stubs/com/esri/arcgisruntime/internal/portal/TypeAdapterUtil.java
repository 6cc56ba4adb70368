// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.portal.TypeAdapterUtil,
// the helpers PortalGroupTypeAdapter calls: read a string member, sort leftover members into
// supported and unsupported properties, and write the supported ones back into a group's JSON.
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalGroup;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

final class TypeAdapterUtil {
  private TypeAdapterUtil() {}

  static String getString(Map.Entry<String, JsonElement> entry) {
    return entry.getValue().isJsonNull() ? null : entry.getValue().getAsString();
  }

  static void splitProperties(String[] unsupportedNames, Hashtable<String, JsonElement> elements,
      Map<String, Object> supported, Map<String, Object> unsupported) {
    for (Map.Entry<String, JsonElement> e : elements.entrySet()) {
      (Arrays.asList(unsupportedNames).contains(e.getKey()) ? unsupported : supported).put(e.getKey(), e.getValue());
    }
  }

  static void addProperties(Map<String, Object> properties, JsonObject json) {
    if (properties != null) {
      for (Map.Entry<String, Object> e : properties.entrySet()) {
        json.add(e.getKey(), (JsonElement) e.getValue());
      }
    }
  }

  static void addProperties(PortalGroup group, JsonObject json) {
    addProperties(group.getSupportedProperties(), json);
    addProperties(group.getUnsupportedProperties(), json);
  }
}
