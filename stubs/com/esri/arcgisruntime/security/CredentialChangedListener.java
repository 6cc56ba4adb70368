// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.CredentialChangedListener.
package com.esri.arcgisruntime.security;

public interface CredentialChangedListener {
  void credentialChanged(CredentialChangedEvent event);
}
