// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver,
// the activity internal/security/ChallengeHandler starts for an OAuth sign-in; it receives the
// redirect and ends the wait in ChallengeHandler.onOAuthResult. Here it opens no browser: a redirect
// carrying an "error" ends the wait with that error, any other ends it with no credential.
package com.esri.arcgisruntime.security;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.esri.arcgisruntime.internal.security.ChallengeHandler;

import java.io.IOException;

public class DefaultOAuthIntentReceiver extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Uri redirect = getIntent().getData();
    String error = redirect == null ? null : redirect.getQueryParameter("error");
    ChallengeHandler.onOAuthResult(null, error == null ? null : new IOException(error));
    finish();
  }
}
