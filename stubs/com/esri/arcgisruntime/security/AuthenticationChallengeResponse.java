// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.AuthenticationChallengeResponse,
// the answer internal/security/ChallengeHandler gives: an action with its parameter, or an error.
package com.esri.arcgisruntime.security;

public final class AuthenticationChallengeResponse {
  public enum Action { CONTINUE_WITH_CREDENTIAL, CONTINUE_AFTER_APPLYING_CLIENT_CERT, CONTINUE_WITH_SELF_SIGNED_RESPONSE, CANCEL }

  private final Action mAction;
  private final Object mParameter;
  private final Throwable mError;

  public AuthenticationChallengeResponse(Action action, Object parameter) {
    mAction = action;
    mParameter = parameter;
    mError = null;
  }

  public AuthenticationChallengeResponse(Throwable error) {
    mAction = Action.CANCEL;
    mParameter = null;
    mError = error;
  }

  public Action getAction() { return mAction; }

  public Object getParameter() { return mParameter; }

  public Throwable getError() { return mError; }
}
