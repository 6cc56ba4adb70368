// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.security.SecurityToken,
// an access token and its expiry.
package com.esri.arcgisruntime.internal.security;

import java.util.Objects;

public final class SecurityToken {
  private final String mToken;
  private final long mExpiration;

  public SecurityToken(String token, long expiration) {
    mToken = token;
    mExpiration = expiration;
  }

  public String getToken() { return mToken; }

  @Override
  public boolean equals(Object o) {
    return o instanceof SecurityToken && Objects.equals(mToken, ((SecurityToken) o).mToken)
        && mExpiration == ((SecurityToken) o).mExpiration;
  }

  @Override
  public int hashCode() { return Objects.hash(mToken, mExpiration); }
}
