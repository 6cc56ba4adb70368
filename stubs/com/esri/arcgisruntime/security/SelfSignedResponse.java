// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.SelfSignedResponse,
// the self-signed certificate dialog's answer: trust the server or not, and whether to remember it.
package com.esri.arcgisruntime.security;

public final class SelfSignedResponse {
  private final boolean mAllowConnection;
  private final boolean mCache;

  public SelfSignedResponse(boolean allowConnection, boolean cache) {
    mAllowConnection = allowConnection;
    mCache = cache;
  }

  public boolean isAllowConnection() { return mAllowConnection; }

  public boolean isCache() { return mCache; }
}
