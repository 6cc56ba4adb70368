// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.portal.PortalInfoHelper,
// the helpers PortalInfoTypeAdapter calls (the same work as TypeAdapterUtil, for PortalInfo).
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Hashtable;
import java.util.Map;

final class PortalInfoHelper {
  private PortalInfoHelper() {}

  static String readString(Map.Entry<String, JsonElement> entry) {
    return TypeAdapterUtil.getString(entry);
  }

  static void splitProperties(String[] unsupportedNames, Hashtable<String, JsonElement> elements,
      Map<String, Object> supported, Map<String, Object> unsupported) {
    TypeAdapterUtil.splitProperties(unsupportedNames, elements, supported, unsupported);
  }

  static void addPortalInfoFields(PortalInfo info, JsonObject json) {
    TypeAdapterUtil.addProperties(info.getAdditionalProperties(), json);
    TypeAdapterUtil.addProperties(info.getUnavailableProperties(), json);
  }
}
