// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.OAuthTokenCredential,
// only what CredentialCacheManager calls.
package com.esri.arcgisruntime.security;

public abstract class OAuthTokenCredential extends Credential implements TokenCredential {
  public abstract void revokeToken() throws Exception;
}
