// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.security.CredentialDialog,
// asks for a user name and password (layout arcgisruntime_cred_dialog) and answers a UserCredential.
package com.esri.arcgisruntime.internal.security;

import android.view.View;
import android.widget.EditText;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.security.UserCredential;

public class CredentialDialog extends ChallengeDialog {
  @Override
  protected Object readResult(View view) {
    return new UserCredential(((EditText) view.findViewById(R.id.arcgisruntime_username)).getText().toString(),
        ((EditText) view.findViewById(R.id.arcgisruntime_password)).getText().toString());
  }
}
