/*
 * Builds the home screen: a news web view, an image carousel, a three-day weather strip and a grid
 * of category tiles. onCreate loads the news page, starts a GetFiestas task and asks the carousel
 * and weather helpers for data. The public setupCarousel and setupTemp methods fill or hide their
 * sections and end the pull-to-refresh spinner. GetFiestas fetches the festival list off the main
 * thread, then passes it on the UI thread to fillCategories, whose tiles feed the grid adapter. On
 * each resume a non-cancelable information dialog appears until the user accepts it; accepting
 * stores a flag and may request fine location, whose result sets up device channels.
 */
package es.dravafen.lanzadera.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.constant.RequestPermission;
import es.dravafen.lanzadera.adapter.CarouselAdapter;
import es.dravafen.lanzadera.adapter.MainActivityAdapter;
import es.dravafen.lanzadera.cliente.LanzaderaRestAdapter;
import es.dravafen.lanzadera.service.ApiService;
import es.dravafen.lanzadera.types.CarouselItem;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.types.Fiesta;
import es.dravafen.lanzadera.types.Weather;
import es.dravafen.lanzadera.utils.CarouselUtils;
import es.dravafen.lanzadera.utils.ChannelsDeviceUtil;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Preferences;
import es.dravafen.lanzadera.utils.TempUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Shared state: nestedLayout is used by the refresh listener and by both data callbacks, and
 * permissionDialog links the information dialog to onDestroy.
 */
public class MainActivity extends BaseActivity {

    private WebView webViewNoticias;
    /**
     * Package-private. setupCarousel and setupTemp each clear its refreshing state at their start,
     * so whichever of the two runs first ends the spinner.
     */
    SwipeRefreshLayout nestedLayout;
    private CarouselAdapter carouselAdapter;
    private SliderView svCarousel;
    /**
     * Paired by index with categoriasIcon, both with 21 entries. fillCategories loops to
     * categoriasIcon.length and reads this array at the same i, so changing one array without the
     * other misaligns names and icons or overruns this one. The index i is also passed as the
     * first Categorias argument, so reordering changes that value.
     */
    private final int[] categoriasName = {R.string.ajustes, R.string.notificaciones, R.string.notificaciones_proximidad, R.string.mi_portal, R.string.dana,
            R.string.fallas, R.string.coach_de_reciclaje, R.string.valencia_segura, R.string.capital_verde_europea_2024, R.string.semana_santa, R.string.servicios_proximos, R.string.info_municipal, R.string.agenda, R.string.incidencias_title, R.string.enseres, R.string.tramites_gestiones, R.string.mapas_municipales_titulo, R.string.valenciaalminut, R.string.redes_sociales, R.string.hablar, R.string.apps};
    private final int[] categoriasIcon = {R.drawable.ic_ajustes, R.drawable.ic_notification, R.drawable.ic_notificaciones_proximidad, R.drawable.ic_mi_portal, R.drawable.dana, R.drawable.ic_fallas,
            R.drawable.coach_reciclaje, R.drawable.inundacion, R.drawable.capital_verde_europea_2024, R.drawable.semana_santa_marinera, R.drawable.ic_nearuser, R.drawable.ic_escudo_val, R.drawable.ic_event, R.drawable.ic_comment, R.drawable.ic_enseres, R.drawable.ic_tramites,
            R.drawable.ic_mapa_municipal, R.drawable.ic_valenciaalminut, R.drawable.ic_redes_sociales, R.drawable.ic_chat, R.drawable.ic_apps};
    /**
     * Parallel tourist arrays with 17 entries each. The tourist loop indexes both of these by the
     * same i, so they must keep the same length and order.
     */
    private final int[] categoriasNameTurista = {R.string.ajustes, R.string.notificaciones, R.string.notificaciones_proximidad, R.string.mi_portal, R.string.dana,
            R.string.fallas, R.string.coach_de_reciclaje, R.string.capital_verde_europea_2024, R.string.semana_santa, R.string.servicios_proximos, R.string.info_municipal, R.string.agenda,
            R.string.mapas_municipales_titulo, R.string.valenciaalminut, R.string.redes_sociales, R.string.tourism, R.string.apps};
    private final int[] categoriasIconTurista = {R.drawable.ic_ajustes, R.drawable.ic_notification, R.drawable.ic_notificaciones_proximidad, R.drawable.ic_mi_portal, R.drawable.dana,
            R.drawable.ic_fallas, R.drawable.coach_reciclaje, R.drawable.capital_verde_europea_2024, R.drawable.semana_santa_marinera, R.drawable.ic_nearuser, R.drawable.ic_escudo_color,
            R.drawable.ic_event, R.drawable.ic_mapa_municipal, R.drawable.ic_valenciaalminut, R.drawable.ic_redes_sociales, R.drawable.ic_tourism, R.drawable.ic_apps};
    /**
     * Holds the last dialog shown by setupDialogPermissionInformation so onDestroy can dismiss it.
     * It stays null when the accept flag was already stored.
     */
    private AlertDialog permissionDialog = null;
    private int[] images = {
            R.drawable.ic_escudo_val,
            R.drawable.ic_accesibilidad_marker_round,
            R.drawable.ic_aparcamiento_movilidad_reducida_tiempo_real
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Applies the stored language to the application context, which fillCategories later uses
        // to resolve tile labels with getString.
        Utils.setLocale(getApplicationContext(), LocaleUtils.getLang(getApplicationContext()));

        nestedLayout = findViewById(R.id.nestedLayout);

        webViewNoticias = findViewById(R.id.webViewNoticias);
        webViewNoticias.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Utils.openUrl(MainActivity.this, request.getUrl().toString(), request.getUrl().toString());
                return true;
            }
        });
        // Passing true also clears disk files, so the news page is not served from an earlier
        // cache on each create.
        webViewNoticias.clearCache(true);
        webViewNoticias.getSettings().setJavaScriptEnabled(true);
        // A WebView has one client at a time, so this client replaces the one set above. Clicked
        // links therefore load in this same view rather than through Utils.openUrl.
        webViewNoticias.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl((request.getUrl().toString()));
                return true;
            }
        }); // THIS IS TO KEEP THE CLICK INSIDE WEBVIEW
        webViewNoticias.loadUrl("https://www.dravafen.es/valenciaalminut/val/appvalencia-carrusel-noticies");

        // Pull to refresh reloads carousel, weather and news
        nestedLayout.setOnRefreshListener(() -> {
            // webViewNoticias.reload() does not touch the spinner; it stays on until setupCarousel
            // or setupTemp runs.
            CarouselUtils.getMainScreenCarouselItems(this);
            TempUtils.getMainScreenTemp(this);
            webViewNoticias.reload();
        });

        // setUpRecyclerView only starts the fiestas task. The grid appears later in
        // GetFiestas.onPostExecute, while the carousel and weather requests below run on their
        // own.
        setUpRecyclerView();

        CarouselUtils.getMainScreenCarouselItems(this);
        TempUtils.getMainScreenTemp(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the legal warning screen. A dialog
        // closed with the negative or legal warning button therefore reappears until it is
        // accepted.
        checkLocationPermission();
    }

    private void checkLocationPermission() {
        // Only the positive button writes this flag, in acceptPermissionInformationBody.
        boolean permissionInformationValue = Preferences.getBoolean(getApplicationContext(), "permissionInformation");
        if (!permissionInformationValue) {
            setupDialogPermissionInformation();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Any other item id falls through to the superclass.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setActionBar() {
        // Overrides the BaseActivity hook. bringToFront moves each view to the top of its parent's
        // children, so the app bar and the name block draw over overlapping siblings.
        AppBarLayout appBar = findViewById(R.id.appBar);
        RelativeLayout activityMainNameAppBar = findViewById(R.id.activityMainName);
        appBar.bringToFront();
        activityMainNameAppBar.bringToFront();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getTitle());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity, which Android
        // reports as a leaked window.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    private void setUpRecyclerView() {
        ViewFlipper viewFlip = findViewById(R.id.viewFlipper);
        // Switches the flipper to its third child (index 2) before the grid is filled.
        viewFlip.setDisplayedChild(2);

        // GetFiestas keeps a strong reference to this activity. When the request ends it calls
        // fillCategories and fills the RecyclerView. A failed or unsuccessful request still builds
        // the grid, just without festival tiles. Pull to refresh does not rerun this task, so the
        // grid stays as built until the activity is recreated.
        new GetFiestas(MainActivity.this).execute();
    }

    /**
     * Builds one tile per array entry, in array order, choosing colors by category, and returns a
     * new list on each call. Worked count: the non-tourist path has 21 entries, 17 of which are
     * always added, plus one tile for each active matching fiesta among DANA, Fallas, Semana Santa
     * and Capital Verde. With no active fiesta the grid has 17 tiles. The tourist path always
     * yields its 17 entries and ignores fiestas.
     */
    private ArrayList<Categorias> fillCategories(List<Fiesta> fiestas) {

        ArrayList<Categorias> categorias = new ArrayList<>();

        // Epoch milliseconds, compared without conversion against each fiesta's start and end, so
        // those dates are read as the same unit.
        Long today = System.currentTimeMillis();

        // Utils.isTurista picks which pair of arrays drives the grid.
        if (!Utils.isTurista(getApplicationContext())) {

            // Stops when i equals categoriasIcon.length, with categoriasName read at the same
            // index.
            for (int i = 0; i != categoriasIcon.length; i++) {

                // The first three checks give Mi Portal, proximity notifications, Ajustes and
                // Notificaciones the colorSecondary/colorPrimary scheme. Every other entry falls
                // through to the per-category rules inside.
                if(categoriasName[i] != R.string.mi_portal && categoriasName[i] != R.string.notificaciones_proximidad) {
                    if (categoriasName[i] != R.string.ajustes) {
                        if (categoriasName[i] != R.string.notificaciones) {
                            if (categoriasName[i] != R.string.covid19 && categoriasName[i] != R.string.playas && categoriasName[i] != R.string.navidad) {
                                // The four festival entries appear only when fiestas is non-null
                                // and holds a fiesta whose Spanish title matches exactly and whose
                                // start and end bracket today, both ends inclusive. Two matching
                                // active fiestas add the entry twice. The title, and the link where
                                // one is passed, come from the fiesta rather than the string
                                // resource. getLangInt returning LANGUAGE_VA_INDEX selects the Va
                                // fields.
                                if (categoriasName[i] == R.string.dana) {
                                    // A null list, from an IOException or a non-success response,
                                    // leaves the DANA tile out.
                                    if (fiestas != null) {
                                        for (Fiesta fiesta : fiestas) {
                                            // Equality is exact and case-sensitive on the Spanish
                                            // title, so a title of "Dana" does not match.
                                            if ("DANA".equals(fiesta.getTituloEs())) {
                                                // Example: with fechaInicio 1000 and fechaFin 2000,
                                                // a today of 1000 or 2000 adds the tile, while 2001
                                                // does not.
                                                if (today >= fiesta.getFechaInicio() && today <= fiesta.getFechaFin()) {
                                                    if (LocaleUtils.getLangInt(MainActivity.this) == Language.LANGUAGE_VA_INDEX) {
                                                        categorias.add(new Categorias(i, categoriasIcon[i], fiesta.getTituloVa(), R.color.colorPrimary, R.color.colorSecondary, fiesta.getEnlaceVa()));
                                                    } else {
                                                        categorias.add(new Categorias(i, categoriasIcon[i], fiesta.getTituloEs(), R.color.colorPrimary, R.color.colorSecondary, fiesta.getEnlaceEs()));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (categoriasName[i] == R.string.coach_de_reciclaje) {
                                    // Coach de reciclaje is always added, with no fiesta check, in
                                    // green_light/colorTertiary.
                                    categorias.add(new Categorias(i, categoriasIcon[i], getApplicationContext().getString(categoriasName[i]), R.color.green_light, R.color.colorTertiary));
                                } else if (categoriasName[i] == R.string.fallas) {
                                    if (fiestas != null) {
                                        for (Fiesta fiesta : fiestas) {
                                            if ("Fallas".equals(fiesta.getTituloEs())) {
                                                if (today >= fiesta.getFechaInicio() && today <= fiesta.getFechaFin()) {
                                                    if (LocaleUtils.getLangInt(MainActivity.this) == Language.LANGUAGE_VA_INDEX) {
                                                        // The Fallas tile takes the fiesta's title but,
                                                        // unlike the DANA, Semana Santa and Capital Verde
                                                        // tiles, is built without a link argument.
                                                        categorias.add(new Categorias(i, categoriasIcon[i], fiesta.getTituloVa(), R.color.gray_middle, R.color.colorTertiary));
                                                    } else {
                                                        categorias.add(new Categorias(i, categoriasIcon[i], fiesta.getTituloEs(), R.color.gray_middle, R.color.colorTertiary));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (categoriasName[i] == R.string.semana_santa) {
                                    if (fiestas != null) {
                                        for (Fiesta fiesta : fiestas) {
                                            if ("Semana Santa Marinera".equals(fiesta.getTituloEs())) {
                                                if (today >= fiesta.getFechaInicio() && today <= fiesta.getFechaFin()) {
                                                    if (LocaleUtils.getLangInt(MainActivity.this) == Language.LANGUAGE_VA_INDEX) {
                                                        categorias.add(new Categorias(i, categoriasIcon[i], fiesta.getTituloVa(), R.color.gray_middle, R.color.colorTertiary, fiesta.getEnlaceVa()));
                                                    } else {
                                                        categorias.add(new Categorias(i, categoriasIcon[i], fiesta.getTituloEs(), R.color.gray_middle, R.color.colorTertiary, fiesta.getEnlaceEs()));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (categoriasName[i] == R.string.capital_verde_europea_2024) {
                                    if (fiestas != null) {
                                        for (Fiesta fiesta : fiestas) {
                                            if ("Capital Verde Europea 2024".equals(fiesta.getTituloEs())) {
                                                if (today >= fiesta.getFechaInicio() && today <= fiesta.getFechaFin()) {
                                                    if (LocaleUtils.getLangInt(MainActivity.this) == Language.LANGUAGE_VA_INDEX) {
                                                        categorias.add(new Categorias(i, categoriasIcon[i], fiesta.getTituloVa(), R.color.green_light, R.color.colorTertiary, fiesta.getEnlaceVa()));
                                                    } else {
                                                        categorias.add(new Categorias(i, categoriasIcon[i], fiesta.getTituloEs(), R.color.green_light, R.color.colorTertiary, fiesta.getEnlaceEs()));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    //add all other categories
                                    categorias.add(new Categorias(i, categoriasIcon[i], getApplicationContext().getString(categoriasName[i]), R.color.colorPrimary, R.color.colorSecondary));
                                }
                            } else {
                                // Coronavirus + Playas + Navidad
                                categorias.add(new Categorias(i, categoriasIcon[i], getApplicationContext().getString(categoriasName[i]), R.color.gray_middle, R.color.colorTertiary));
                            }
                        } else {
                            // Notificaciones
                            categorias.add(new Categorias(i, categoriasIcon[i], getApplicationContext().getString(categoriasName[i]), R.color.colorSecondary, R.color.colorPrimary));
                        }
                    } else {
                        // Ajustes
                        categorias.add(new Categorias(i, categoriasIcon[i], getApplicationContext().getString(categoriasName[i]), R.color.colorSecondary, R.color.colorPrimary));
                    }
                } else {
                    // Mi Portal + Notificaciones proximidad
                    categorias.add(new Categorias(i, categoriasIcon[i], getApplicationContext().getString(categoriasName[i]), R.color.colorSecondary, R.color.colorPrimary));
                }
            }
        } else {

            // Tourist path, with no fiesta lookups. Fallas and Semana Santa always show in
            // gray_middle/colorTertiary. DANA, Coach de reciclaje, Capital Verde and Tourism take
            // the default colorPrimary/colorSecondary.
            for (int i = 0; i != categoriasIconTurista.length; i++) {
                if(categoriasNameTurista[i] != R.string.mi_portal && categoriasNameTurista[i] != R.string.notificaciones_proximidad) {
                    if (categoriasNameTurista[i] != R.string.ajustes) {
                        if (categoriasNameTurista[i] != R.string.notificaciones) {
                            if (categoriasNameTurista[i] != R.string.playas) {
                                if (categoriasNameTurista[i] != R.string.covid19 && categoriasNameTurista[i] != R.string.fallas && categoriasNameTurista[i] != R.string.playas && categoriasNameTurista[i] != R.string.navidad && categoriasNameTurista[i] != R.string.semana_santa) {
                                    // Tourist tiles never carry a link, and their titles come from
                                    // string resources even for festival categories.
                                    categorias.add(new Categorias(i, categoriasIconTurista[i], getApplicationContext().getString(categoriasNameTurista[i]), R.color.colorPrimary, R.color.colorSecondary));
                                } else {
                                    // Fallas + Coronavirus + Playas + Navidad + Semana Santa
                                    categorias.add(new Categorias(i, categoriasIconTurista[i], getApplicationContext().getString(categoriasNameTurista[i]), R.color.gray_middle, R.color.colorTertiary));
                                }
                            } else {
                                // Playas (Turista)
                                categorias.add(new Categorias(i, categoriasIconTurista[i], getApplicationContext().getString(categoriasNameTurista[i]), R.color.colorSecondary, R.color.colorPrimary));
                            }
                        } else {
                            // Notificaciones
                            categorias.add(new Categorias(i, categoriasIconTurista[i], getApplicationContext().getString(categoriasNameTurista[i]), R.color.colorSecondary, R.color.colorPrimary));
                        }
                    } else {
                        // Ajustes
                        categorias.add(new Categorias(i, categoriasIconTurista[i], getApplicationContext().getString(categoriasNameTurista[i]), R.color.colorSecondary, R.color.colorPrimary));
                    }
                } else {
                    // Mi Portal + Notificaciones proximidad
                    categorias.add(new Categorias(i, categoriasIconTurista[i], getApplicationContext().getString(categoriasNameTurista[i]), R.color.colorSecondary, R.color.colorPrimary));
                }
            }

        }
        return categorias;
    }

    /**
     * Static, so it holds no implicit outer reference. The activity is passed in explicitly and
     * kept in mActivity for both the request and the UI update.
     */
    public static class GetFiestas extends AsyncTask<Void, Void, List<Fiesta>> {

        private MainActivity mActivity;

        public GetFiestas(MainActivity context) {
            super();
            mActivity = context;
        }

        @Override
        public List<Fiesta> doInBackground(Void... params) {

            // Builds the Retrofit client on each run, using the activity as its context.
            ApiService apiService = LanzaderaRestAdapter.build(mActivity).create(ApiService.class);

            try {
                // execute() is the synchronous Retrofit call, which is why it runs here on the
                // background thread.
                Response<List<Fiesta>> listFiestas = apiService.getFiestasData().execute();

                // Retrofit's body() is null for a non-success HTTP status, so the caller gets null
                // both for that and for a caught IOException.
                return listFiestas.body();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        public void onPostExecute(List<Fiesta> response) {

            // Runs on the UI thread, so views can be read and the adapter built here. A null
            // response yields the grid without festival tiles.
            ArrayList<Categorias> categorias = mActivity.fillCategories(response);

            MainActivityAdapter mainActivityAdapter = new MainActivityAdapter(mActivity, categorias);

            final RecyclerView recyclerView = mActivity.findViewById(R.id.recyclerView);
            // The layout animation is attached before the adapter, so the first batch of tiles
            // animates in on their first layout.
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(mActivity.getApplicationContext(), R.anim.recycler_view_animation);
            recyclerView.setLayoutAnimation(controller);
            // Utils.calculateNoOfColumns is evaluated once per task run, so the column count is
            // fixed for this grid.
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity.getApplicationContext(), Utils.calculateNoOfColumns()));
            recyclerView.setAdapter(mainActivityAdapter);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts to REQUEST_ACCESS_FINE_LOCATION whether or not the permission was granted, but only once a device
        // id is stored.
        if (requestCode == RequestPermission.REQUEST_ACCESS_FINE_LOCATION && Preferences.getIdDispositivo(MainActivity.this) != null) {
            // ChannelsDeviceUtil receives a no-op completion callback, so nothing here waits on
            // its result.
            ChannelsDeviceUtil.setupChannelsDevice(MainActivity.this, () -> {
                // Do nothing
            });
        }
    }

    private void setupDialogPermissionInformation() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
        alertDialog.setTitle(getResources().getString(R.string.dialog_permission_information_title));
        alertDialog.setMessage(R.string.dialog_permission_information_message);
        alertDialog.setPositiveButton(android.R.string.yes, this::acceptPermissionInformationBody);
        alertDialog.setNeutralButton(getResources().getString(R.string.legal_warning), this::openLegalWarningBody);
        // The negative button writes nothing, so the dialog comes back on the next onResume.
        alertDialog.setNegativeButton(android.R.string.no, (dialog, which) -> {
            // Do nothing
        });
        // Non-cancelable: a back press or a touch outside does not close it, so the user must
        // choose one of the three buttons.
        alertDialog.setCancelable(false);
        // show() returns the built dialog, which is kept for onDestroy.
        permissionDialog = alertDialog.show();
    }

    private void acceptPermissionInformationBody(DialogInterface dialog, int which) {
        // The flag is written before the permission check, so the dialog stops appearing whether
        // the permission is later denied or was already granted.
        Preferences.updatePrefs(getApplicationContext(), "permissionInformation", true);
        // When the permission is already granted no request is made. onRequestPermissionsResult
        // then does not run, and channel setup is not triggered from this path.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The request code is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, RequestPermission.REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    static {
        // Runs once when the class loads, before any instance exists. It lets AppCompat inflate
        // vector drawables referenced from resources such as selectors.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void openLegalWarningBody(DialogInterface dialog, int which) {
        // The neutral button closes the dialog without storing the flag, so onResume shows it
        // again after the user returns from the legal warning screen.
        LegalWarningActivity.startActivity(this);
    }

    /**
     * icono is Base64 text of an encoded image. Base64.decode throws IllegalArgumentException on
     * malformed input. decodeByteArray returns null for bytes it cannot decode, which leaves the
     * view with no image. The background tint uses colorPrimary resolved against the current
     * theme.
     */
    public void setIconTemp(AppCompatImageView icon, String icono) {
        byte[] iconoByte = Base64.decode(icono, Base64.DEFAULT);
        Bitmap bmp = BitmapFactory.decodeByteArray(iconoByte, 0, iconoByte.length);
        icon.setImageBitmap(bmp);
        ViewCompat.setBackgroundTintList(icon, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary, getTheme())));
    }
    /**
     * Callback for carousel data. The refresh spinner is cleared first, whatever the data. A null
     * list and an empty list both hide the slider with GONE, so it takes no space.
     */
    public void setupCarousel(List<CarouselItem> carouselItems) {
        nestedLayout.setRefreshing(false);
        svCarousel = findViewById(R.id.svCarousel);
        if(carouselItems != null && carouselItems.size() != 0) {
            svCarousel.setVisibility(View.VISIBLE);
            // A new adapter is built on every call, so a refresh replaces the slides rather than
            // appending to them.
            carouselAdapter = new CarouselAdapter(this, carouselItems);
            svCarousel.setSliderAdapter(carouselAdapter);
            svCarousel.setIndicatorAnimation(IndicatorAnimationType.WORM);
            svCarousel.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            svCarousel.setAutoCycleDirection(2);
            svCarousel.setIndicatorSelectedColor(Color.WHITE);
            svCarousel.setIndicatorUnselectedColor(Color.GRAY);
            svCarousel.setScrollTimeInSec(10); // set scroll delay in seconds
            // Auto-cycling starts only after the adapter, animations and delay are set, so slides
            // advance every 10 seconds from here.
            svCarousel.startAutoCycle();
            nestedLayout.setRefreshing(false);
        } else {
            svCarousel.setVisibility(View.GONE);
        }
    }
    /**
     * Weather callback. A null Weather hides the whole temperature block. Otherwise it fills
     * today's temperature, three day labels and three sky-state icons, each icon through
     * setIconTemp's Base64 decoding.
     */
    public void setupTemp(Weather weather) {
        nestedLayout.setRefreshing(false);
        RelativeLayout tempLayout = findViewById(R.id.activityMainTempLayout);
        if(weather != null) {
            tempLayout.setVisibility(View.VISIBLE);
            TextView tempTodayCelsius = findViewById(R.id.tempTodayCelsius);
            TextView tempTodayText = findViewById(R.id.tempTodayText);
            TextView tempDay2Text = findViewById(R.id.tempDay2Text);
            TextView tempDay3Text = findViewById(R.id.tempDay3Text);
            AppCompatImageView tempTodayIcon = findViewById(R.id.tempTodayIcon);
            AppCompatImageView tempDay2Icon = findViewById(R.id.tempDay2Icon);
            AppCompatImageView tempDay3Icon = findViewById(R.id.tempDay3Icon);
            tempTodayCelsius.setText(weather.getTemperatura());
            tempTodayText.setText(weather.getHoy());
            tempDay2Text.setText(weather.getMañana());
            tempDay3Text.setText(weather.getPasado());
            setIconTemp(tempTodayIcon, weather.getEstadoCielo());
            setIconTemp(tempDay2Icon, weather.getEstadoCieloMañana());
            setIconTemp(tempDay3Icon, weather.getEstadoCieloPasado());
        } else {
            tempLayout.setVisibility(View.GONE);
        }
    }
}
