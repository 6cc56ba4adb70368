// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.io.handler.request.UrlHostExtractor,
// only what CredentialCacheManager calls: forget hosts by authentication type or by name.
package com.esri.arcgisruntime.internal.io.handler.request;

import com.esri.arcgisruntime.security.AuthenticationType;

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
}
