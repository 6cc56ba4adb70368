// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.AuthenticationManager,
// only the credential cache listener types CredentialCacheManager uses, and the OAuth configurations
// by portal host that internal/security/ChallengeHandler looks up.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.io.handler.request.UrlHostExtractor;

import java.net.MalformedURLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AuthenticationManager {
  private static final Map<String, OAuthConfiguration> sOAuthConfigurations = new ConcurrentHashMap<>();

  private AuthenticationManager() {}

  public static void addOAuthConfiguration(OAuthConfiguration configuration) throws MalformedURLException {
    sOAuthConfigurations.put(UrlHostExtractor.extractHost(configuration.getPortalUrl()), configuration);
  }

  public static OAuthConfiguration getOAuthConfiguration(String host) throws MalformedURLException {
    return sOAuthConfigurations.get(host);
  }

  public static final class CredentialCache {
    private CredentialCache() {}

    public interface CredentialCacheChangedListener {
      void credentialCacheChanged(CredentialCacheChangedEvent event);
    }

    public static final class CredentialCacheChangedEvent {
    }
  }
}
