/*
 * Launch screen that applies the language passed in the intent, checks that Play services are
 * available and then forwards to the screen named by the "destiny" extra. onCreate also refreshes
 * notification channels when a device id is already stored. onStart only navigates when the check
 * succeeds; for a resolvable problem it shows the Play services dialog, and closing that dialog in
 * any way finishes this activity. Only a launch with no destiny also starts the background device
 * registration.
 */
package es.dravafen.lanzadera.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.types.ServerUtilities;
import es.dravafen.lanzadera.utils.ChannelsDeviceUtil;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Preferences;

public class SplashActivity extends BaseActivity {
	/**
	 * Request code attached to the resolution flow that the Play services error dialog can start.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 0;

	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		LocaleUtils.setLanguageByIntent(getIntent(), getApplicationContext());
		if (Preferences.getIdDispositivo(getApplicationContext()) != null) {
			ChannelsDeviceUtil.setupChannelsDevice(getApplicationContext(), () -> {
			});
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (checkPlayServices()) {
			setUpIntent();
		}
	}

	private boolean checkPlayServices() {
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
		// Any result other than SUCCESS returns false, so no navigation happens; if the error is
		// not resolvable, no dialog is shown either.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (googleApiAvailability.isUserResolvableError(resultCode)) {
				Dialog alert = googleApiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST, null);
				alert.setOnKeyListener((dialogInterface, i, keyEvent) -> {

					// The back key is consumed and finishes the splash instead of only closing the
					// dialog.
					if (i == KeyEvent.KEYCODE_BACK) {
						SplashActivity.this.finish();
						return true;
					}
					return false;
				});

				alert.setOnCancelListener((dialogInterface) -> {
					SplashActivity.this.finish();

				});

				alert.setOnDismissListener((dialog) -> {
					SplashActivity.this.finish();
				});
				alert.show();

			}
			return false;
		}
		return true;
	}

	private void setUpIntent() {
		// Each launch that gets here marks the first boot as done and resets the user to resident.
		Preferences.updatePrefs(getApplicationContext(), "not_first_boot", true);
		Preferences.updatePrefs(getApplicationContext(), "turista", false);
		String destiny = getIntent().getStringExtra("destiny");
		Intent i;
		if (destiny == null) {
			// Registration runs only when no destiny extra is present; a destiny that is not
			// recognised still opens MainActivity, but without registering.
			new UpdateDeviceRegistration().execute();
			i = new Intent(this, MainActivity.class);
		} else {
			switch (destiny) {
				case "servicios":
					i = new Intent(this, NearUserActivity.class);
					break;
				case "notification":
					i = new Intent(this, NotificationsActivity.class);
					i.putExtra("URL", "");
					i.putExtra("showConfig", true);
					// Passes the colour resource id, not a resolved colour value.
					i.putExtra("color", R.color.colorPrimary);
					break;
				case "info_municipal":
					i = new Intent(this, InfMunicipalActivity.class);
					break;
				default:
					i = new Intent(this, MainActivity.class);
					break;
			}
		}
		// setFlags replaces every existing flag on the intent with NEW_TASK alone.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(i);
		// Finishing removes the splash from the back stack.
		finish();
	}

	/**
	 * Sends the push token to the server: a stored token is registered straight away on the
	 * background thread, otherwise a new token is requested from Firebase Messaging.
	 */
	public class UpdateDeviceRegistration extends AsyncTask<Void, Void, Void> {

		@Override
		public Void doInBackground(Void... args) {
			FirebaseMessaging firebaseMessaging = null;
			String token = Preferences.getToken(getApplicationContext());

			if (token != null) {
				ServerUtilities.register(getApplicationContext(), token);
			} else {
				// getToken completes asynchronously, so registration happens in the listener after
				// doInBackground has already returned; if the task fails, nothing is registered.
				firebaseMessaging = FirebaseMessaging.getInstance();
				Task<String> instanceIdResult = firebaseMessaging.getToken();
				// Registers the device once the token has been obtained
				instanceIdResult.addOnCompleteListener(task -> {
					if (task.isSuccessful()) {
						ServerUtilities.register(getApplicationContext(), task.getResult().toString());
					}
				});

			}
			return null;
		}
	}
}
