// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.util.GsonUtils,
// only the field naming strategy PortalInfoTypeAdapter sets: a field "mFooBar" is named "fooBar" in JSON.
package com.esri.arcgisruntime.internal.util;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

public final class GsonUtils {
  private GsonUtils() {}

  public static class NameStrategy implements FieldNamingStrategy {
    @Override
    public String translateName(Field f) {
      String name = f.getName();
      if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))) {
        return Character.toLowerCase(name.charAt(1)) + name.substring(2);
      }
      return name;
    }
  }
}
