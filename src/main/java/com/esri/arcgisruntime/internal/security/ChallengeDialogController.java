/*
 * Turns an authentication challenge into the user's answer while blocking the calling thread until
 * that answer arrives. requestResponse registers a receiver for the local
 * "arcgis_auth_challenge_complete" broadcast, shows either a challenge dialog or the system
 * client-certificate picker, and then waits on mLock. The receiver copies any dialog result into
 * mResults and calls notifyWaiter, which sets mDone and wakes the waiter. mResults, mDialogFrag
 * and mDone are shared between the waiting thread and these callbacks. Because requestResponse
 * blocks its thread until the receiver runs, it cannot be the thread that delivers the broadcast.
 */
package com.esri.arcgisruntime.internal.security;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.CertificateCredential;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public final class ChallengeDialogController {

  /**
   * Guards the hand-off. requestResponse holds it while showing the UI and releases it only inside
   * wait, so notifyWaiter can enter.
   */
  private final Object mLock = new Object();
  private ChallengeDialog mDialogFrag;
  /**
   * Answer from the current request: a CertificateCredential set by the picker callback, or
   * whatever the dialog's getResult returned. Null means no answer.
   */
  private Object mResults;
  /**
   * Set only by notifyWaiter. The wait loop re-checks it, so a spurious wakeup cannot end the wait
   * early.
   */
  private boolean mDone;
  private final Activity mContext;

  public ChallengeDialogController(Activity context) {
    mContext = context;
  }

  private boolean isKeyguardSecure() {
    KeyguardManager kg = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
    return kg != null && kg.isKeyguardSecure();
  }

  /**
   * Returns the answer, or null if none was given or the wait was interrupted. The receiver is
   * registered before any UI appears, so a quick answer cannot be missed, and it is unregistered
   * before returning. The certificate layout goes to the KeyChain picker first instead of straight
   * to a dialog.
   */
  public Object requestResponse(AuthenticationChallenge challenge, int layoutId) {
    synchronized (mLock) {
      // Reset for each request, so a completion from an earlier request does not skip this wait.
      mDone = false;
      ChallengeReceiver receiver = new ChallengeReceiver(challenge);
      LocalBroadcastManager.getInstance(mContext)
          .registerReceiver(receiver, new IntentFilter("arcgis_auth_challenge_complete"));
      if (layoutId == R.layout.arcgisruntime_cert_dialog ) {
        chooseCertificate(challenge);
      } else {
        mDialogFrag = createDialogFragment(layoutId);
        mDialogFrag.setChallenge(layoutId, challenge);
        mDialogFrag.show(mContext.getFragmentManager(), "arcgis_auth_challenge_dialog_fragment");
      }
      while (!mDone) {
        try {
          mLock.wait();
        } catch (InterruptedException e) {
          // An interrupt ends the wait with no answer; the flag is kept for the caller.
          Thread.currentThread().interrupt();
          break;
        }
      }
      // Read and cleared under the lock, so the next request never starts with a stale answer.
      Object obj = mResults;
      mResults = null;
      mDialogFrag = null;
      LocalBroadcastManager.getInstance(mContext)
          .unregisterReceiver(receiver);
      return obj;
    }
  }

  /**
   * Opens the system picker. A chosen alias becomes a CertificateCredential in mResults. A null
   * alias shows the certificate dialog instead, and that dialog then owns the completion
   * broadcast.
   */
  private void chooseCertificate(final AuthenticationChallenge challenge) {
    String[] keyTypes = null;
    Principal[] issuers = null;

    KeyChainAliasCallback callback =
        new KeyChainAliasCallback() {
          @Override
          public void alias(final String alias) {
            // once the certificate dialog is shown, the waiting thread is not released here
            boolean dialogShown = false;
            try {
              if (alias == null) {
                mDialogFrag = createDialogFragment(R.layout.arcgisruntime_cert_dialog);
                mDialogFrag.setChallenge(R.layout.arcgisruntime_cert_dialog, challenge);
                mDialogFrag.show(mContext.getFragmentManager(), "arcgis_auth_challenge_dialog_fragment");
                dialogShown = true;
              } else {
                X509Certificate chain[] = KeyChain.getCertificateChain(mContext, alias);
                PrivateKey key = KeyChain.getPrivateKey(getContext(), alias);
                mResults = new CertificateCredential(alias, key, chain);
              }
            } catch (Exception ex) {
            } finally {
              // Unless a dialog took over, the waiter is released even when loading the chain or
              // key threw, and mResults keeps whatever it held.
              if (!dialogShown) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                    new Intent("arcgis_auth_challenge_complete"));
              }
            }
          }};

    // Null key types and issuers put no filter on the offered keys. The resource URI is passed as
    // the host, with -1 for no port and no preselected alias.
    KeyChain.choosePrivateKeyAlias(
        mContext,
        callback,
        keyTypes,
        issuers,
        challenge.getRemoteResource().getUri(),
        -1,
        null);

  }

  /**
   * Maps each of the three dialog layouts to its dialog class. Any other id yields null.
   */
  private ChallengeDialog createDialogFragment(int resourceViewId) {
    return (resourceViewId == R.layout.arcgisruntime_cred_dialog) ? new CredentialDialog() :
        (resourceViewId == R.layout.arcgisruntime_selfsigned_dialog) ? new SelfSignedDialog() :
            (resourceViewId == R.layout.arcgisruntime_cert_dialog) ? new CertificateDialog() : null;
  }

  public Context getContext() {
    return mContext;
  }

  private void notifyWaiter() {
    synchronized (mLock) {
      mDone = true;
      // notify wakes a single thread waiting on mLock.
      mLock.notify();
    }
  }

  public class ChallengeReceiver extends BroadcastReceiver {
    AuthenticationChallenge challenge;

    public ChallengeReceiver(AuthenticationChallenge challenge) {
      this.challenge = challenge;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

      // A true "pick_certificate" extra reopens the picker and keeps the waiter blocked.
      if (intent.getBooleanExtra("pick_certificate", false)) {
        chooseCertificate(challenge);

      } else {
        // On the picker path mDialogFrag is null, so the credential stored by the alias callback
        // stays in mResults.
        if (mDialogFrag != null && (!(mDialogFrag instanceof ChallengeResult))) {
          mResults = mDialogFrag.getResult();
        }
        ChallengeDialogController.this.notifyWaiter();
      }
    }
  }

}
