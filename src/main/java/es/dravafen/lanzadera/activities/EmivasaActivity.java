/*
 * Shows a menu of actions for a subscription that already exists. On every resume and on each
 * pull-to-refresh, checkStatus asks GetEmivasaUrl for a URL keyed on the device id.
 * showNotifications then builds a fixed five-entry list from that URL and puts it in the
 * RecyclerView. Taps go through handleAppClick, which picks the action by comparing each entry's
 * name with string resources. The remove entry opens a confirmation dialog, and performUnsubscribe
 * then runs SubscribeEmivasa with no subscription data. On success it reports a changed
 * subscription to the caller and closes. The three view fields are set in onCreate and read later
 * by the task callbacks.
 */
package es.dravafen.lanzadera.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.EmivasaAdapter;
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener;
import es.dravafen.lanzadera.entity.Aplicacion;
import es.dravafen.lanzadera.entity.ResultadoDatos;
import es.dravafen.lanzadera.task.GetEmivasaUrl;
import es.dravafen.lanzadera.task.SubscribeEmivasa;
import es.dravafen.lanzadera.types.Canal;
import es.dravafen.lanzadera.utils.Preferences;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;

public class EmivasaActivity extends BaseActivity {
    static {
        // Runs once, when the class loads, so AppCompat can inflate vector drawables referenced
        // from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Assigned in onCreate; showNotifications treats a null value as a failed layout and shows an
     * error instead of the menu.
     */
    private RecyclerView mRecyclerView;
    private ViewFlipper viewFlipper;
    private SwipeRefreshLayout swipeRefresh;

    // Others
    private void anularSuscripcion() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(getString(R.string.anular_suscripcion));
        alertDialogBuilder.setMessage(getString(R.string.descripcion_anular));
        // The positive button calls performUnsubscribe; the negative button has no listener, so it
        // only closes the dialog.
        alertDialogBuilder.setPositiveButton(getString(R.string.anular_suscripcion), this::performUnsubscribe);
        alertDialogBuilder.setNegativeButton(getString(R.string.cancelar), null);

        alertDialogBuilder.show();
    }

    /**
     * Each call starts a new task. Both outcomes stop the refresh spinner: onError does it
     * directly, and onSuccess does it inside showNotifications.
     */
    private void checkStatus() {
        new GetEmivasaUrl(EmivasaActivity.this, new AsyncTaskResponseListener<ResultadoDatos<String>>() {
            @Override
            public void onSuccess(ResultadoDatos<String> result) {
                showNotifications(result.getDatos());
            }

            @Override
            public void onError(@Nullable String error) {
                swipeRefresh.setRefreshing(false);
                // A null error message falls back to the generic unexpected-error string.
                showError(R.drawable.ic_alert, (error != null ? error : getString(R.string.err_inesperado)));
            }
        }).execute(new GetEmivasaUrl.RequestValues(Preferences.getIdDispositivo(EmivasaActivity.this)));
    }

    /**
     * Routes by display name. The remove entry is matched ignoring case and the others exactly,
     * and a name that matches none of them does nothing.
     */
    private void handleAppClick(Aplicacion app) {
        if (app.getNombre().equalsIgnoreCase(getString(R.string.mnu_emivasa_remove))) {
            anularSuscripcion();
        } else if (app.getNombre().equals(getString(R.string.mnu_emivasa_web)) ||
                app.getNombre().equals(getString(R.string.mnu_emivasa_factura)) ||
                app.getNombre().equals(getString(R.string.mnu_emivasa_consumo))) {
            Utils.openUrlExternal(EmivasaActivity.this, app.getUrl());
        } else if (app.getNombre().equals(getString(R.string.mnu_emivasa_notificaciones))) {
            Intent intent = new Intent(getApplicationContext(), NotificationsActivity.class);
            // Opens the notifications screen with its settings hidden, filtered to this single
            // channel.
            intent.putExtra("showConfig", false);
            intent.putExtra("channels_ids_extra", new long[] {Canal.CANAL_EMIVASA});
            startActivity(intent);
        }
    }

    /**
     * Both parameters are unused; the signature only fits DialogInterface.OnClickListener so the
     * method can serve as the button's method reference.
     */
    private void performUnsubscribe(DialogInterface dialog, int id) {
        // Progress message stays up until the task answers; both callbacks dismiss it first.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.emivasa_state), Snackbar.LENGTH_LONG);

        snackbar.show();

        new SubscribeEmivasa(EmivasaActivity.this, new AsyncTaskResponseListener<ResultadoDatos<String>>() {
            @Override
            public void onSuccess(ResultadoDatos<String> result) {
                snackbar.dismiss();

                // Even when onSuccess is called, success is decided by a null error. A non-null
                // error is shown and the activity stays open.
                if (result.getError() == null) {
                    Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.emivasa_anulado), Snackbar.LENGTH_LONG).show();

                    // Tells the calling screen which channel's subscription changed before
                    // closing.
                    setResult(MiPortalActivity.RESULT_CODE_SUSCRIPCION_CAMBIADA, new Intent().putExtra("canal", Canal.CANAL_EMIVASA));
                    finish();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), result.getError(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(@Nullable String error) {
                snackbar.dismiss();
                Snackbar.make(findViewById(android.R.id.content), (error != null ? error : getString(R.string.err_inesperado)), Snackbar.LENGTH_LONG).show();
            }
        }).execute(new SubscribeEmivasa.RequestValues(Preferences.getIdDispositivo(EmivasaActivity.this), null));
    }

    private void showNotifications(String url) {
        swipeRefresh.setRefreshing(false);

        ArrayList<Aplicacion> listaMenu = new ArrayList<Aplicacion>();

        Aplicacion app1 = new Aplicacion();
        // Each id is the list size plus one, read before the add, so the entries get ids 1 to 5 in
        // insertion order. The first one sees size 0 and gets 1; after one add the next gets 2.
        app1.setIdAplicacion((long) (listaMenu.size() + 1));
        app1.setNombre(getString(R.string.mnu_emivasa_notificaciones));
        app1.setPackageName("es.dravafen.lanzadera.activity");
        app1.setClassName(app1.getPackageName() + ".NotificationsActivity");
        listaMenu.add(app1);

        Aplicacion app2 = new Aplicacion();
        app2.setIdAplicacion((long) (listaMenu.size() + 1));
        app2.setNombre(getString(R.string.mnu_emivasa_factura));
        app2.setPackageName("es.dravafen.lanzadera.activity");
        app2.setClassName(app2.getPackageName() + ".WebViewActivity");
        app2.setUrl(url);
        listaMenu.add(app2);

        Aplicacion app3 = new Aplicacion();
        app3.setIdAplicacion((long) (listaMenu.size() + 1));
        app3.setNombre(getString(R.string.mnu_emivasa_consumo));
        app3.setPackageName("es.dravafen.lanzadera.activity");
        app3.setClassName(app3.getPackageName() + ".WebViewActivity");
        // Same URL as the invoice entry plus a "#charts" fragment, so a URL X becomes X#charts.
        app3.setUrl(url + "#charts");
        listaMenu.add(app3);

        Aplicacion app4 = new Aplicacion();
        app4.setIdAplicacion((long) (listaMenu.size() + 1));
        app4.setNombre(getString(R.string.mnu_emivasa_web));
        app4.setPackageName("es.dravafen.lanzadera.activity");
        app4.setClassName(app4.getPackageName() + ".WebViewActivity");
        app4.setUrl("https://www.emivasa.es/");
        listaMenu.add(app4);

        // Has no URL or class name; handleAppClick sends it to the confirmation dialog by its name
        // alone.
        Aplicacion app5 = new Aplicacion();
        app5.setIdAplicacion((long) (listaMenu.size() + 1));
        app5.setNombre(getString(R.string.mnu_emivasa_remove));
        listaMenu.add(app5);

        if (mRecyclerView != null) {
            // Switches the flipper to its child at index 2 before the list is filled.
            viewFlipper.setDisplayedChild(2);

            EmivasaAdapter adapter = new EmivasaAdapter(EmivasaActivity.this, listaMenu, aplicacion -> handleAppClick(aplicacion));
            // The layout animation is set before the adapter, so the items animate on their first
            // layout.
            mRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            mRecyclerView.setAdapter(adapter);
        } else {
            showError(R.drawable.ic_alert, getString(R.string.err_inesperado));
        }
    }

    // onXXX()
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emivasa);
        setTitle(R.string.aguas_de_valencia);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        viewFlipper = findViewById(R.id.viewFlipper);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(() -> checkStatus());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checks the status again each time the screen comes back to the front, not only when it
        // is first created.
        checkStatus();
    }
}
