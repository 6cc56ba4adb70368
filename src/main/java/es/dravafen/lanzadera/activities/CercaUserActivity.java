/*
 * Lists the PuntoInteresConfig items fetched by GetNearConfigs, with loading, error and list
 * states held in a ViewFlipper. onCreate builds one response listener that is reused by the
 * initial load and every swipe refresh. Success shows the list with a new adapter; failure shows a
 * no-internet or generic error. The caller supplies the title and an accent color resource through
 * intent extras, which color the refresh spinner and the action bar.
 */
package es.dravafen.lanzadera.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.CercaUserAdapter;
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener;
import es.dravafen.lanzadera.entity.PuntoInteresConfig;
import es.dravafen.lanzadera.task.GetNearConfigs;
import es.dravafen.lanzadera.utils.Utils;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Clase CercaUserActivity que extiende BaseActivity
 */
public class CercaUserActivity extends BaseActivity {
    private SwipeRefreshLayout swipeRefresh; // Refresco de la pantalla
    private RecyclerView mRecyclerView; // Listado
    private ViewFlipper viewFlipper; // Alterna entre carga, error y listado
    /**
     * Color resource id from the intent's color extra; it is read in onCreate, before onStart
     * calls setActionBar.
     */
    private int  accentColor;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cargamos la vista
        setContentView(R.layout.activity_cerca_user_activity);
        setTitle(getIntent().getStringExtra("title"));

        // Respuesta de la llamada
        AsyncTaskResponseListener<List<PuntoInteresConfig>> asyncTaskResponseListener = new AsyncTaskResponseListener<List<PuntoInteresConfig>>() {
            @Override
            public void onSuccess(List<PuntoInteresConfig> gidLanzaderaPuntoInteresCategorias) {
                // Child 2 is the list; the spinner is stopped and a fresh adapter and vertical
                // layout manager replace any from an earlier load.
                getViewFlipper(CercaUserActivity.this).setDisplayedChild(2);
                swipeRefresh.setRefreshing(false);
                CercaUserAdapter mAdapter = new CercaUserAdapter(CercaUserActivity.this, gidLanzaderaPuntoInteresCategorias);
                LinearLayoutManager layoutManager = new LinearLayoutManager(CercaUserActivity.this, LinearLayoutManager.VERTICAL, false);
                getRecyclerView(CercaUserActivity.this).setLayoutManager(layoutManager);
                getRecyclerView(CercaUserActivity.this).setAdapter(mAdapter);
            }

            @Override
            public void onError(@Nullable String errorMsg) {
                // Child 1 is the error view; the message depends only on current connectivity, not
                // on errorMsg.
                getViewFlipper(CercaUserActivity.this).setDisplayedChild(1);
                swipeRefresh.setRefreshing(false);
                AppCompatImageView imageView = findViewById(R.id.empty_image);
                AppCompatTextView textView = findViewById(R.id.empty_text);
                if (!Utils.isNetworkAvailable(CercaUserActivity.this)) {
                    textView.setText(getResources().getString(R.string.err_no_internet));
                    imageView.setImageResource(R.drawable.ic_no_internet);
                } else {
                    textView.setText(getResources().getString(R.string.err_inesperado));
                    imageView.setImageResource(R.drawable.ic_alert);
                }

            }
        };

        // Obtenemos el color de acento
        Intent intent = getIntent();
        accentColor = intent.getIntExtra("color", -1);

        // Refrescar deslizando
        swipeRefresh = findViewById(R.id.swipeRefresh);
        // accentColor is passed to getColor as a resource id, not as a color value.
        swipeRefresh.setColorSchemeColors(getApplicationContext().getResources().getColor(accentColor));
        // Inside the lambda, this is the activity, so a refresh reruns the same call with the same
        // listener.
        swipeRefresh.setOnRefreshListener(() -> loadNearConfigs(this, asyncTaskResponseListener));

        // Lista
        mRecyclerView = findViewById(R.id.mRecyclerView);

        // Vista flip
        viewFlipper = findViewById(R.id.viewFlipper);
        // Child 0 shows loading until the listener switches it.
        viewFlipper.setDisplayedChild(0);
        // Ejecutar llamada
        loadNearConfigs(this, asyncTaskResponseListener);
    }

    /**
     * Aplica el color de acento a la barra de acciones
     */
    @Override
    public void setActionBar() {
        // Runs after the base setup so the accent background replaces the colorPrimary one.
        super.setActionBar();

        //noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getApplicationContext().getResources().getColor(accentColor)));
        }
    }

    /**
     * Starts a new GetNearConfigs task per call; results arrive through the given listener.
     */
    public static void loadNearConfigs(CercaUserActivity cercaUserActivity, AsyncTaskResponseListener asyncTaskResponseListener) {
        new GetNearConfigs(cercaUserActivity, asyncTaskResponseListener).execute();
    }

    /**
     * Static accessors let the listener reach these fields through an explicit activity reference.
     */
    public static RecyclerView getRecyclerView(CercaUserActivity cercaUserActivity) {
        return cercaUserActivity.mRecyclerView;
    }

    public static ViewFlipper getViewFlipper(CercaUserActivity cercaUserActivity) {
        return cercaUserActivity.viewFlipper;
    }
}
