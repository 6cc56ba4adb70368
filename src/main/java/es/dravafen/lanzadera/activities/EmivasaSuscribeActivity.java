/*
 * Collects two values for a new subscription and sends them with the device id through
 * SubscribeEmivasa. suscribir disables the form, validates it through getSuscripcion, and runs the
 * task. On success it sets a changed-subscription result, opens EmivasaActivity and finishes. The
 * form is enabled again after a failed validation and after either task outcome. A help link opens
 * a document in a Custom Tab.
 */
package es.dravafen.lanzadera.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.material.snackbar.Snackbar;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener;
import es.dravafen.lanzadera.entity.EmivasaSuscripcion;
import es.dravafen.lanzadera.entity.ResultadoDatos;
import es.dravafen.lanzadera.task.SubscribeEmivasa;
import es.dravafen.lanzadera.types.Canal;
import es.dravafen.lanzadera.utils.Preferences;

public class EmivasaSuscribeActivity extends BaseActivity {
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Checks fields in order and returns null at the first invalid one, setting an error on that
     * field only. The second value needs exactly four characters, so "123" is rejected and "1234"
     * is accepted.
     */
    private EmivasaSuscripcion getSuscripcion() {
        EmivasaSuscripcion suscripcion = new EmivasaSuscripcion();

        EditText nia = findViewById(R.id.txtSuscripcionAddEmivasaNia);
        if (nia.getText() == null || nia.getText().toString().trim().isEmpty()) {
            nia.setError(getApplicationContext().getString(R.string.err_emivasa_nia));
            return null;
        }

        // Stored as typed; the trim is used only for the emptiness check.
        suscripcion.setNia(nia.getText().toString());

        EditText digitos = findViewById(R.id.txtSuscripcionAddEmivasaDigitos);
        if (digitos.getText() == null || digitos.getText().toString().trim().isEmpty() || digitos.getText().length() != 4) {
            digitos.setError(getApplicationContext().getString(R.string.err_emivasa_digitos));
            return null;
        }

        suscripcion.setDigitos(digitos.getText().toString());

        return suscripcion;
    }

    private void openHelpPage(View view) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        builder.setShowTitle(true);
        builder.enableUrlBarHiding();
        builder.setInstantAppsEnabled(true);
        builder.addDefaultShareMenuItem();

        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse("http://www.aguasdevalencia.es/Sites/1/Docs/OV/Ayuda_referencia.pdf"));
    }

    /**
     * The View parameter is unused; it is there so the method fits View.OnClickListener.
     */
    private void handleSubscribeClick(View view) {
        suscribir();
    }

    private void suscribir() {
        // Disabled before validation, so a second tap cannot start another request while one is
        // running.
        uiEnable(false);

        EmivasaSuscripcion suscripcion = getSuscripcion();

        if (suscripcion == null) {
            // Validation failed, and the field error is already set, so the form is enabled again
            // for a correction.
            uiEnable(true);
            return;
        }

        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.emivasa_state), Snackbar.LENGTH_LONG);

        snackbar.show();

        new SubscribeEmivasa(EmivasaSuscribeActivity.this, new AsyncTaskResponseListener<ResultadoDatos<String>>() {
            @Override
            public void onSuccess(ResultadoDatos<String> result) {
                snackbar.dismiss();

                if (result.getError() == null) {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.emivasa_suscrito), Snackbar.LENGTH_LONG).show();

                    // Reports the changed channel to the caller, then replaces this form with the
                    // subscription menu.
                    setResult(MiPortalActivity.RESULT_CODE_SUSCRIPCION_CAMBIADA, new Intent().putExtra("canal", Canal.CANAL_EMIVASA));
                    startActivity(new Intent(getApplicationContext(), EmivasaActivity.class));
                    finish();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), result.getError(), Snackbar.LENGTH_LONG).show();
                }

                // Runs after either branch, so the form is usable again when the server returns an
                // error.
                uiEnable(true);
            }

            @Override
            public void onError(@Nullable String error) {
                snackbar.dismiss();
                Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG).show();

                uiEnable(true);
            }
        }).execute(new SubscribeEmivasa.RequestValues(Preferences.getIdDispositivo(EmivasaSuscribeActivity.this), suscripcion));
    }

    /**
     * Toggles the two inputs, the help link and the submit button together.
     */
    private void uiEnable(Boolean enable) {
        findViewById(R.id.txtSuscripcionAddEmivasaNia).setEnabled(enable);
        findViewById(R.id.txtSuscripcionAddEmivasaDigitos).setEnabled(enable);
        findViewById(R.id.txtSuscripcionAddEmivasaAyuda).setEnabled(enable);
        findViewById(R.id.btnSuscripcionAddEmivasaSuscribirse).setEnabled(enable);
    }

    // onXXX()
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emivasa_suscribe);
        setTitle(R.string.aguas_de_valencia);

        TextView ayuda = findViewById(R.id.txtSuscripcionAddEmivasaAyuda);
        // ORs the underline flag into the existing paint flags so the other flags are kept.
        ayuda.setPaintFlags(ayuda.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ayuda.setOnClickListener(this::openHelpPage);

        Button subscribe = findViewById(R.id.btnSuscripcionAddEmivasaSuscribirse);
        subscribe.setOnClickListener(this::handleSubscribeClick);
    }
}
