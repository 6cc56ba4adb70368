// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.security.ChallengeDialog,
// the prompt ChallengeDialogController shows: an alert over the challenge's layout whose OK sets the
// result (getResult) and whose OK, Cancel or dismissal sends the "arcgis_auth_challenge_complete"
// local broadcast the controller waits for.
package com.esri.arcgisruntime.internal.security;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.esri.arcgisruntime.security.AuthenticationChallenge;

public abstract class ChallengeDialog extends DialogFragment {
  private int mLayoutId;
  protected AuthenticationChallenge mChallenge;
  private volatile Object mResult;

  public void setChallenge(int layoutId, AuthenticationChallenge challenge) {
    mLayoutId = layoutId;
    mChallenge = challenge;
  }

  public Object getResult() { return mResult; }

  /** The answer read from the dialog's views when OK is pressed. */
  protected abstract Object readResult(View view);

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View view = getActivity().getLayoutInflater().inflate(mLayoutId, null);
    return new AlertDialog.Builder(getActivity())
        .setTitle(mChallenge.getRemoteResource().getUri())
        .setView(view)
        .setPositiveButton(android.R.string.ok, (dialog, which) -> mResult = readResult(view))
        .setNegativeButton(android.R.string.cancel, null)
        .create();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    complete(new Intent("arcgis_auth_challenge_complete"));
  }

  protected void complete(Intent intent) {
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
  }
}
