// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.security.ListenerRunner,
// holds a credential cache listener for CredentialCacheManager.
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.security.AuthenticationManager;

public abstract class ListenerRunner {
  private final AuthenticationManager.CredentialCache.CredentialCacheChangedListener mListener;

  protected ListenerRunner(AuthenticationManager.CredentialCache.CredentialCacheChangedListener listener) {
    mListener = listener;
  }

  public AuthenticationManager.CredentialCache.CredentialCacheChangedListener getListener() { return mListener; }
}
