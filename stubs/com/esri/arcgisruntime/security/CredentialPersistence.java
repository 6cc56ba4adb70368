// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.CredentialPersistence,
// where an app keeps the credential cache between runs.
package com.esri.arcgisruntime.security;

import java.util.List;

public abstract class CredentialPersistence {
  public abstract void add(CredentialCacheEntry entry);

  public abstract void update(CredentialCacheEntry entry);

  public abstract void remove(String serverContext);

  public abstract void clear();

  public abstract List<CredentialCacheEntry> getCredentials();
}
