// Stand-in for the ArcGIS Runtime SDK class com.esri.arcgisruntime.internal.util.StringUtil
// (not served on Maven Central): only the members the first commit's com/esri files call.
package com.esri.arcgisruntime.internal.util;

public final class StringUtil {
  private StringUtil() {}

  public static boolean isNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static String normalizeUrl(String url) {
    return url != null && url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
  }

  public static boolean isPageNotFound(String text) {
    return text != null && text.contains("Page not found");
  }

  public static boolean isNotEmpty(String s) {
    return !isNullOrEmpty(s);
  }
}
