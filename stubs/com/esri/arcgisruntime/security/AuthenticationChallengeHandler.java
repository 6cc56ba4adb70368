// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.AuthenticationChallengeHandler,
// the interface internal/security/ChallengeHandler implements.
package com.esri.arcgisruntime.security;

public interface AuthenticationChallengeHandler {
  AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge challenge);
}
