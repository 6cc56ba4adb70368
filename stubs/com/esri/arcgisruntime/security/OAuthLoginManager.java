// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.OAuthLoginManager,
// only what internal/security/ChallengeHandler calls: the sign-in of one portal host with its client id,
// redirect URI, expiration and culture, and its PKCE verifier and challenge (RFC 7636, S256).
package com.esri.arcgisruntime.security;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class OAuthLoginManager {
  private final String mPortalUrl;
  private final String mClientId;
  private final String mRedirectUri;
  private final int mExpiration;
  private String mCulture;
  private String mCodeVerifier;
  private String mCodeChallenge;

  public OAuthLoginManager(String portalUrl, String clientId, String redirectUri, int expiration) {
    mPortalUrl = portalUrl;
    mClientId = clientId;
    mRedirectUri = redirectUri;
    mExpiration = expiration;
  }

  public void setCulture(String culture) { mCulture = culture; }

  public void setupPKCEParameters() {
    byte[] random = new byte[32];
    new SecureRandom().nextBytes(random);
    int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
    mCodeVerifier = Base64.encodeToString(random, flags);
    try {
      mCodeChallenge = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(mCodeVerifier.getBytes()), flags);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
