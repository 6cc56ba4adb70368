// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.OAuthConfiguration,
// only what internal/security/ChallengeHandler reads: the portal, app client id, redirect URI,
// token expiration (minutes) and culture of one OAuth sign-in.
package com.esri.arcgisruntime.security;

public final class OAuthConfiguration {
  private final String mPortalUrl;
  private final String mClientId;
  private final String mRedirectUri;
  private final int mExpiration;
  private String mCulture;

  public OAuthConfiguration(String portalUrl, String clientId, String redirectUri, int expiration) {
    mPortalUrl = portalUrl;
    mClientId = clientId;
    mRedirectUri = redirectUri;
    mExpiration = expiration;
  }

  public String getPortalUrl() { return mPortalUrl; }

  public String getClientId() { return mClientId; }

  public String getRedirectUri() { return mRedirectUri; }

  public int getExpiration() { return mExpiration; }

  public String getCulture() { return mCulture; }

  public void setCulture(String culture) { mCulture = culture; }
}
