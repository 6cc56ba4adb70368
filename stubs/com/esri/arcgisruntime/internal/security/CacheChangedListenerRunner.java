// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.security.CacheChangedListenerRunner.
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.security.AuthenticationManager;

public final class CacheChangedListenerRunner extends ListenerRunner {
  public CacheChangedListenerRunner(AuthenticationManager.CredentialCache.CredentialCacheChangedListener listener) {
    super(listener);
  }
}
