// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.security.CertificateDialog,
// shown when no client certificate was picked (layout arcgisruntime_cert_dialog): OK reopens the
// system key picker ("pick_certificate"), whose choice ChallengeDialogController takes; Cancel answers none.
package com.esri.arcgisruntime.internal.security;

import android.content.Intent;
import android.view.View;

public class CertificateDialog extends ChallengeDialog implements ChallengeResult {
  private boolean mPick;

  @Override
  protected Object readResult(View view) {
    mPick = true;
    return null;
  }

  @Override
  protected void complete(Intent intent) {
    super.complete(intent.putExtra("pick_certificate", mPick));
  }
}
