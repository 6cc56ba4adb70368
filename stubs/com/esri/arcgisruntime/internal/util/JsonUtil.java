// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.util.JsonUtil,
// only newWriter, on Gson's streaming JsonWriter.
package com.esri.arcgisruntime.internal.util;

import com.google.gson.stream.JsonWriter;

import java.io.Writer;

public final class JsonUtil {
  private JsonUtil() {}

  public static JsonWriter newWriter(Writer writer) {
    return new JsonWriter(writer);
  }
}
