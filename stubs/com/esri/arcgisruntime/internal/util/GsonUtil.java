// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.util.GsonUtil,
// only the field naming strategy PortalGroupTypeAdapter sets (the same naming as GsonUtils.NameStrategy).
package com.esri.arcgisruntime.internal.util;

public final class GsonUtil {
  private GsonUtil() {}

  public static class FieldNaming extends GsonUtils.NameStrategy {
  }
}
