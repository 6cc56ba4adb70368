/*
 * Answers authentication challenges by asking the user. Credential, client-certificate and
 * self-signed challenges go through ChallengeDialogController.requestResponse, which blocks until
 * a dialog or the certificate picker answers. A certificate whose alias is known but whose key is
 * not loaded is filled in from KeyChain without any UI. OAuth challenges build a static
 * OAuthLoginManager, start DefaultOAuthIntentReceiver, and block on a static OAuthLatch until
 * onOAuthResult delivers a token or an error. The OAuth state is static, so it is shared by every
 * instance, and each new OAuth challenge replaces the pending latch.
 */
package com.esri.arcgisruntime.internal.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.security.KeyChain;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.internal.io.handler.CertificateInstaller;
import com.esri.arcgisruntime.internal.io.handler.request.UrlHostExtractor;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.CertificateCredential;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.OAuthLoginManager;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.SelfSignedResponse;
import com.esri.arcgisruntime.security.UserCredential;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;

/**
 * <p>
 * The default challenge handler that shows alerts to obtain user credentials,
 * client certificate selection, and shows an alert for server trust issues.
 */
public final class ChallengeHandler implements AuthenticationChallengeHandler {

  /**
   * Per-instance; owns the dialog hand-off for the activity given to the constructor.
   */
  private final ChallengeDialogController mViewController;
  /**
   * These two static settings are only stored and returned here. The defaults are enabled and no
   * toolbar color (null).
   */
  private static boolean mChromeCustomTabsEnabled = true;
  private static Integer mChromeCustomTabsToolbarColor;
  /**
   * Non-null only between the start of an OAuth challenge and the reading of its result, so
   * onOAuthResult ignores results outside that window.
   */
  private static OAuthLatch sOAuthCountDownLatch;
  /**
   * Kept after the challenge ends, so the login flow can fetch it through getOAuthLoginManager.
   * Each OAuth challenge replaces it.
   */
  private static OAuthLoginManager sOAuthLoginManager;

  public ChallengeHandler(Activity context) {
      mViewController = new ChallengeDialogController(context);
  }

  @Override
  public AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge challenge) {
    // Stays null when no answer is obtained or when the challenge type has no case here, and
    // handleChallenge returns that null.
    AuthenticationChallengeResponse result = null;
    switch (challenge.getType()) {
      case USER_CREDENTIAL_CHALLENGE: {
        // The credential dialog's result is cast to UserCredential. Null means no answer.
        UserCredential credential = (UserCredential)mViewController.requestResponse(challenge, R.layout.arcgisruntime_cred_dialog);
        if (null != credential) {
          result = new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL, credential);
        }
        break;
      }
      case CERTIFICATE_CHALLENGE: {
        // The picker is skipped when the resource already carries a CertificateCredential with an
        // alias but no private key. In that case its chain and key are loaded from KeyChain and
        // registered.
        boolean needDialog = true;
        Credential credential = challenge.getRemoteResource().getCredential();
        CertificateCredential cc = null;
        if (credential instanceof CertificateCredential) {
          cc = (CertificateCredential) credential;
          String alias = cc.getAlias();
          if (alias != null && cc.getPrivateKey() == null) {
            Context appContext = mViewController.getContext().getApplicationContext();
            // Any exception from KeyChain or from registration leaves needDialog true, so the
            // picker is shown.
            try {
              X509Certificate[] chain = KeyChain.getCertificateChain(appContext, alias);
              PrivateKey key = KeyChain.getPrivateKey(appContext, alias);
              // Both the chain and the key must be found. Otherwise the picker is shown.
              if (chain != null && key != null) {
                // Registers the key with CertificateInstaller and marks the existing credential as
                // filled in. The answer is then a new CertificateCredential built from the same
                // alias, key and chain.
                CertificateInstaller.registerClientCertificate(alias, key, chain);
                cc.getInternal().setCertificateChain(chain);
                cc.getInternal().setPrivateKey(key);
                cc.getInternal().setCredentialSetOnClientKeyStore(true);
                needDialog = false;
                AuthenticationChallengeResponse challengeResponse =
                    new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_AFTER_APPLYING_CLIENT_CERT,
                        new CertificateCredential(alias, key, chain));
                result = challengeResponse;
              }
            } catch (Exception ex) {
            }
          }
        }
        if (needDialog) {
          // The result is passed on untyped. On the picker path it is the CertificateCredential
          // built from the chosen alias.
          Object o = mViewController.requestResponse(challenge, R.layout.arcgisruntime_cert_dialog);
          if (null != o) {
            result = new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_AFTER_APPLYING_CLIENT_CERT, o);
          }
        }
        break;
      }
      case SELF_SIGNED_CHALLENGE: {
        // The self-signed dialog's result is cast to SelfSignedResponse. Null leaves result null.
        SelfSignedResponse resp = (SelfSignedResponse)mViewController.requestResponse(challenge, R.layout.arcgisruntime_selfsigned_dialog);
        if (null != resp) {
          result = new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_WITH_SELF_SIGNED_RESPONSE, resp);
        }
        break;
      }
      case OAUTH_CREDENTIAL_CHALLENGE:

        // Created before the login activity starts, so a result that arrives at any later point
        // finds the latch. With a count of 1, a single onOAuthResult call releases it.
        sOAuthCountDownLatch = new OAuthLatch(1);

        String host;
        // A federated resource authenticates against the host of its owning system, not the host
        // of its own URI.
        if (challenge.isRemoteResourceFederated()) {
          host = UrlHostExtractor.extractHost(challenge.getRemoteResourceOwningSystemUrl());
        } else {
          host = UrlHostExtractor.extractHost(challenge.getRemoteResource().getUri());
        }

        // A MalformedURLException is treated like a missing configuration and leads to the
        // IllegalStateException below.
        OAuthConfiguration c = null;
        try {
          c = AuthenticationManager.getOAuthConfiguration(host);
        } catch (MalformedURLException e) {
          // Noop
        }
        if (c == null) {
          throw new IllegalStateException(
              "Missing OAuthConfiguration for host name " + host + ". Unable to authenticate, make sure an OAuthConfiguration was added via AuthenticationManager for the specified host name.");
        }

        // Client id, redirect URI, expiration and culture all come from the configuration
        // registered for this host.
        sOAuthLoginManager = new OAuthLoginManager(host, c.getClientId(), c.getRedirectUri(), c.getExpiration());
        sOAuthLoginManager.setCulture(c.getCulture());

        if (challenge.isPKCESupported()) {
          sOAuthLoginManager.setupPKCEParameters();
        }

        // The redirect URI reaches the activity as the "redirectUri" extra.
        Intent intent = new Intent(mViewController.getContext(), DefaultOAuthIntentReceiver.class);
        intent.putExtra("redirectUri", c.getRedirectUri());
        mViewController.getContext().startActivity(intent);
        try {
          // Blocks until onOAuthResult counts down. An interrupt ends the wait with the interrupt
          // flag restored. The credential and error are then read as they stand, which leaves
          // result null if neither was set.
          sOAuthCountDownLatch.await();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }

        OAuthTokenCredential o = sOAuthCountDownLatch.getCredential();
        IOException authError = sOAuthCountDownLatch.getAuthenticationError();
        // If both a credential and an error were set, the credential wins.
        if (null != o) {
          result = new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL, o);
        } else if (null != authError) {
          result = new AuthenticationChallengeResponse(authError);
        }
        // Cleared so that a later onOAuthResult is ignored.
        sOAuthCountDownLatch = null;
        break;
    }
    return result;
  }

  /**
   * A CountDownLatch that also carries the OAuth outcome from the thread calling onOAuthResult to
   * the handleChallenge waiting on it.
   */
  public static final class OAuthLatch extends CountDownLatch {
    private IOException mAuthenticationError;

    public IOException getAuthenticationError() {
      return mAuthenticationError;
    }

    public void setCredential(OAuthTokenCredential credential) {
      this.mCredential = credential;
    }

    public void setAuthenticationError(IOException authenticationError) {
      this.mAuthenticationError = authenticationError;
    }

    private OAuthTokenCredential mCredential;

    public OAuthLatch(int count) {
      super(count);
    }

    public OAuthTokenCredential getCredential() {
      return mCredential;
    }
  }

  /**
   * Does nothing when no OAuth challenge is waiting. Both values are stored before countDown, and
   * countDown happens-before the return from await, so the waiter sees them.
   */
  public static void onOAuthResult(OAuthTokenCredential oAuthTokenCredential, IOException authError) {
    if (sOAuthCountDownLatch != null) {
      sOAuthCountDownLatch.setCredential(oAuthTokenCredential);
      sOAuthCountDownLatch.setAuthenticationError(authError);
      sOAuthCountDownLatch.countDown();
    }
  }

  public static OAuthLoginManager getOAuthLoginManager() {
    return sOAuthLoginManager;
  }

  public static void setChromeCustomTabsEnabled(boolean enabled) {
    mChromeCustomTabsEnabled = enabled;
  }

  public static boolean isChromeCustomTabsEnabled() {
    return mChromeCustomTabsEnabled;
  }

  /**
   * Null means no toolbar color is set.
   */
  public static void setChromeCustomTabsToolbarColor(Integer toolbarColor) {
    mChromeCustomTabsToolbarColor = toolbarColor;
  }

  public static Integer getChromeCustomTabsToolbarColor() {
    return mChromeCustomTabsToolbarColor;
  }
}
