// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.AuthenticationManager,
// only the credential cache listener types CredentialCacheManager uses.
package com.esri.arcgisruntime.security;

public final class AuthenticationManager {
  private AuthenticationManager() {}

  public static final class CredentialCache {
    private CredentialCache() {}

    public interface CredentialCacheChangedListener {
      void credentialCacheChanged(CredentialCacheChangedEvent event);
    }

    public static final class CredentialCacheChangedEvent {
    }
  }
}
