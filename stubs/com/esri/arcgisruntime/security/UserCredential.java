// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.UserCredential,
// the user name and password the credential dialog of internal/security/ChallengeHandler returns.
package com.esri.arcgisruntime.security;

public final class UserCredential extends Credential {
  private final String mPassword;

  public UserCredential(String username, String password) {
    mUsername = username;
    mPassword = password;
  }

  public String getPassword() { return mPassword; }

  @Override
  public Credential copy() { return new UserCredential(mUsername, mPassword); }
}
