// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.AuthenticationChallenge,
// only what internal/security/ChallengeHandler reads: the challenge type, the resource that raised it,
// the owning system of a federated resource, and whether the portal supports PKCE.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.io.RemoteResource;

public final class AuthenticationChallenge {
  public enum Type { USER_CREDENTIAL_CHALLENGE, CERTIFICATE_CHALLENGE, SELF_SIGNED_CHALLENGE, OAUTH_CREDENTIAL_CHALLENGE }

  private final Type mType;
  private final RemoteResource mResource;
  private final String mOwningSystemUrl;
  private final boolean mPkceSupported;

  public AuthenticationChallenge(Type type, RemoteResource resource, String owningSystemUrl, boolean pkceSupported) {
    mType = type;
    mResource = resource;
    mOwningSystemUrl = owningSystemUrl;
    mPkceSupported = pkceSupported;
  }

  public Type getType() { return mType; }

  public RemoteResource getRemoteResource() { return mResource; }

  public boolean isRemoteResourceFederated() { return mOwningSystemUrl != null; }

  public String getRemoteResourceOwningSystemUrl() { return mOwningSystemUrl; }

  public boolean isPKCESupported() { return mPkceSupported; }
}
