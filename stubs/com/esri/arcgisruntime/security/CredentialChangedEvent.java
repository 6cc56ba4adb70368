// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.CredentialChangedEvent.
package com.esri.arcgisruntime.security;

public final class CredentialChangedEvent {
  private final Credential mSource;

  public CredentialChangedEvent(Credential source) { mSource = source; }

  public Credential getSource() { return mSource; }
}
