// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.io.handler.request.UrlHostExtractor,
// only what CredentialCacheManager and ResponseHandler call: forget hosts by authentication type or by
// name, and turn an error page or an ArcGIS JSON error body into an HttpResponseException.
package com.esri.arcgisruntime.internal.io.handler.request;

import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UrlHostExtractor {
  private static final Map<String, AuthenticationType> sHosts = new ConcurrentHashMap<>();

  private UrlHostExtractor() {}

  public static void clear(AuthenticationType type) {
    sHosts.values().removeIf(t -> t == type);
  }

  public static void remove(String host) {
    sHosts.remove(host);
  }

  public static void checkHtmlError(int status, String html) throws IOException {
    if (status >= 400) throw new HttpResponseException(status, "HTTP error " + status);
  }

  public static void checkTextError(String text) throws IOException {
    JsonElement json;
    try {
      json = JsonParser.parseString(text);
    } catch (RuntimeException notJson) {
      return;
    }
    if (json.isJsonObject() && json.getAsJsonObject().has("error")) {
      com.google.gson.JsonObject error = json.getAsJsonObject().getAsJsonObject("error");
      throw new HttpResponseException(error.has("code") ? error.get("code").getAsInt() : 500,
          error.has("message") ? error.get("message").getAsString() : text);
    }
  }
}
