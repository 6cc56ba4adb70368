// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.security.CredentialChangedNotifier,
// the base of CredentialChangedDispatcher.
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.security.CredentialChangedEvent;
import com.esri.arcgisruntime.security.CredentialChangedListener;

public abstract class CredentialChangedNotifier {
  protected final CredentialChangedListener mListener;

  protected CredentialChangedNotifier(CredentialChangedListener listener) {
    mListener = listener;
  }

  public abstract void dispatchCredentialChanged(CredentialChangedEvent e);
}
