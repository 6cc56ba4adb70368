/*
 * Forwards every button click, with its dialog and button id, to
 * CertificateDialog.onDialogButtonClick.
 */
package com.esri.arcgisruntime.internal.security;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
    CertificateDialog.onDialogButtonClick(dialog, which);
  }
}
