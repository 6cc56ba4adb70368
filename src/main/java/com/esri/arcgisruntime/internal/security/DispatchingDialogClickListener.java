/*
 * Routes a dialog button click to the certificate dialog's or the credential dialog's static
 * handler, chosen by index.
 */
package com.esri.arcgisruntime.internal.security;

import android.content.DialogInterface;

public final class DispatchingDialogClickListener implements DialogInterface.OnClickListener {

  public final int index;
  public final ChallengeDialog fragment;

  /**
   * Takes the dialog first and the index second, the reverse of DispatchingClickListener. Index 0
   * needs a CertificateDialog and any other index needs a CredentialDialog, or the cast throws.
   */
  public DispatchingDialogClickListener(ChallengeDialog fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }


  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (index) {
      case 0:
        CertificateDialog.onCertificateDialogButtonClick((CertificateDialog) fragment, dialog, which);
        break;
      default:
        CredentialDialog.onCredentialDialogButtonClick((CredentialDialog) fragment, dialog, which);
        break;
    }
  }
}
