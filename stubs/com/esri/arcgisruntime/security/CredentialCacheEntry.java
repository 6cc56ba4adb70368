// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.CredentialCacheEntry.
package com.esri.arcgisruntime.security;

public final class CredentialCacheEntry {
  private final String mServerContext;
  private final Credential mCredential;

  public CredentialCacheEntry(String serverContext, Credential credential) {
    mServerContext = serverContext;
    mCredential = credential;
  }

  public String getServerContext() { return mServerContext; }

  public Credential getCredential() { return mCredential; }
}
