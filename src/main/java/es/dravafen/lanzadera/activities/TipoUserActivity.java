/*
 * First-run chooser that asks whether the user is a resident or a tourist and then opens the
 * screen named by the "destiny" extra. onCreate stores that extra, tints the status bar, loads the
 * two header images with Glide and wires each button to its handler. Both handlers use the same
 * mapping from destiny to activity, save the "turista" choice and the "not_first_boot" flag, then
 * start the target with NEW_TASK and CLEAR_TOP and finish. Only the resident choice also falls
 * back to Spanish when the current language is outside the citizen languages array.
 */
package es.dravafen.lanzadera.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Preferences;
import es.dravafen.lanzadera.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class TipoUserActivity extends BaseActivity {
	/**
	 * Holds the target key from the intent and is never null after onCreate, since switching on a
	 * null String throws.
	 */
	private String destiny;

	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tipo_user);
		destiny = getIntent().getStringExtra("destiny");

		if (destiny == null)
			destiny = "";

		Window window = getWindow();
		window.addFlags(Integer.MIN_VALUE);
		// The status bar colour is derived from black through Utils.manipulateColor instead of
		// being set to plain black.
		window.setStatusBarColor(
				Utils.manipulateColor(getApplicationContext().getResources().getColor(R.color.black))
		);


		AppCompatImageView citizenImage = findViewById(R.id.img_ciudadano);
		AppCompatImageView touristImage = findViewById(R.id.img_turista);

		Glide.with(getApplicationContext())
			.load("https://www.travel-blog.example/wp-content/uploads/2014/10/PlazaDeLaVirgen1.jpg")
			.into(citizenImage);

		Glide.with(getApplicationContext())
			.load("https://www.planetware.com/photos-large/E/spain-valencia-city-of-arts-and-sciences.jpg")
			.into(touristImage);


		AppCompatButton button_ciudadano = findViewById(R.id.button_ciudadano);
		button_ciudadano.setOnClickListener(v -> selectCiudadano(v));

		AppCompatButton button_turista = findViewById(R.id.button_turista);
		button_turista.setOnClickListener(v -> selectTurista(v));

	}

	private void selectCiudadano(View v) {
		Intent i;
		// "servicios", "notification" and "info_municipal" pick their screens; any other value,
		// including the empty default, opens MainActivity.
		switch (this.destiny) {
			case "servicios":
				i = new Intent(this.getApplicationContext(), NearUserActivity.class);
				break;
			case "notification":
				i = new Intent(this.getApplicationContext(), NotificationsActivity.class);
				i.putExtra("URL", "");
				i.putExtra("showConfig", true);
				i.putExtra("color", R.color.colorPrimary);
				break;
			case "info_municipal":
				i = new Intent(this.getApplicationContext(), InfMunicipalActivity.class);
				break;
			default:
				i = new Intent(this.getApplicationContext(), MainActivity.class);
				break;
		}

		//Guardamos que somos ciudadano residente para no volver a preguntar en la siguiente ejecución
		Preferences.updatePrefs(getApplicationContext(), "turista", false);

		// Any current language not listed in the citizen languages array is replaced by "es"
		// before the next screen opens.
		List<String> list = Arrays.asList(getResources().getStringArray(R.array.citizenLanguageValues));
		if (!list.contains(LocaleUtils.getLang(getApplicationContext()))){
			Utils.setLocale(getApplicationContext(), "es");
		}
		Preferences.updatePrefs(getApplicationContext(), "not_first_boot", true);

		// CLEAR_TOP removes any existing activities above the target, and finish() removes the
		// chooser so back does not return to it.
		startActivity(i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	/**
	 * Same routing as the resident choice, but the locale is left unchanged and the tourist flag
	 * is saved as true.
	 */
	private void selectTurista(View v) {
		Intent i;
		switch (this.destiny) {
			case "servicios":
				i = new Intent(this.getApplicationContext(), NearUserActivity.class);
				break;
			case "notification":
				i = new Intent(this.getApplicationContext(), NotificationsActivity.class);
				i.putExtra("URL", "");
				i.putExtra("showConfig", true);
				i.putExtra("color", R.color.colorPrimary);
				break;
			case "info_municipal":
				i = new Intent(this.getApplicationContext(), InfMunicipalActivity.class);
				break;
			default:
				i = new Intent(this.getApplicationContext(), MainActivity.class);
				break;
		}
		//Guardamos que somos turista para no volver a preguntar en la siguiente ejecución
		Preferences.updatePrefs(getApplicationContext(), "turista", true);
		Preferences.updatePrefs(getApplicationContext(), "not_first_boot", true);

		startActivity(i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

}
