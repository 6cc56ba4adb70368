// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.util.ArgumentChecks.
package com.esri.arcgisruntime.internal.util;

public final class ArgumentChecks {
  private ArgumentChecks() {}

  public static void checkNotNull(Object value, String name) {
    if (value == null) throw new IllegalArgumentException("Parameter " + name + " must not be null");
  }

  public static void checkStringArgument(String value, String name) {
    if (value == null || value.isEmpty()) throw new IllegalArgumentException("Parameter " + name + " must not be null or empty");
  }
}
