// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.security.SelfSignedDialog,
// asks whether to trust a server with a self-signed certificate (layout arcgisruntime_selfsigned_dialog);
// OK answers a SelfSignedResponse allowing the connection, remembered if the box is ticked.
package com.esri.arcgisruntime.internal.security;

import android.view.View;
import android.widget.CheckBox;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.security.SelfSignedResponse;

public class SelfSignedDialog extends ChallengeDialog {
  @Override
  protected Object readResult(View view) {
    return new SelfSignedResponse(true, ((CheckBox) view.findViewById(R.id.arcgisruntime_remember)).isChecked());
  }
}
