// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.io.handler.request.UrlHostExtractor,
// only what CredentialCacheManager and ResponseHandler call: forget hosts by authentication type or by
// name, URL helpers for the request classes, and turn an error page or an ArcGIS JSON error body into an HttpResponseException.
package com.esri.arcgisruntime.internal.io.handler.request;

import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

import java.io.IOException;
import java.net.IDN;
import java.net.URI;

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

  private static final String REFERER = "arcgis-runtime-android";

  /** The portal or server root: the URL up to "/sharing" or "/rest", else scheme, host and port. */
  public static String getBaseUrl(String url) {
    for (String marker : new String[] {"/sharing", "/rest"}) {
      int at = url.indexOf(marker);
      if (at > 0) return url.substring(0, at);
    }
    URI uri = URI.create(url);
    return uri.getScheme() + "://" + uri.getRawAuthority();
  }

  /** Scheme and authority of a URL, the key ChallengeHandler looks OAuth configurations up by. */
  public static String extractHost(String url) {
    URI uri = URI.create(url);
    return uri.getScheme() + "://" + uri.getRawAuthority();
  }

  public static String encodeHost(String url) {
    URI uri = URI.create(url);
    return uri.getHost() == null ? url : url.replaceFirst(java.util.regex.Pattern.quote(uri.getHost()), IDN.toASCII(uri.getHost()));
  }

  public static boolean isRefererExcluded(String url) {
    return false;
  }

  public static String getReferer(Credential credential, RequestConfiguration configuration) {
    return REFERER;
  }

  public static boolean hostsMatch(String url, String other) {
    if (url == null || other == null) return false;
    String a = URI.create(url).getHost();
    return a != null && a.equalsIgnoreCase(URI.create(other).getHost());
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
