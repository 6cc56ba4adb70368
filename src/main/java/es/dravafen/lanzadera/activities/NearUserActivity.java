/*
 * Builds and shows a screen of searchable categories and nearby points of interest, optionally
 * limited to a small transport subset. onCreate reads the intent extras, sets up the search button
 * and swipe refresh, and starts GetContent. GetContent builds the category list off the main
 * thread from the index-aligned arrays. After it finishes, the grid is filled either right away or
 * once GetNearConfigs returns points. The options and points fields keep the last loaded data so
 * filterOptions can rebuild the adapter from a search text without reloading.
 */
package es.dravafen.lanzadera.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.CercaUserAdapter;
import es.dravafen.lanzadera.adapter.NearUserAdapter;
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener;
import es.dravafen.lanzadera.entity.PuntoInteresConfig;
import es.dravafen.lanzadera.fragments.SearchBottomSheet;
import es.dravafen.lanzadera.task.GetNearConfigs;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.utils.MapUtil;
import es.dravafen.lanzadera.utils.Utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class NearUserActivity extends BaseActivity {

    /**
     * Read from the intent in onCreate; when true, GetContent keeps only the categories named in
     * transportesName and skips fetching points.
     */
    private boolean soloTransportes = false;
    /**
     * Only takes effect together with soloTransportes, where it removes the closed-streets
     * category; the full list still includes it.
     */
    private boolean semanaSanta = false;
    /**
     * Categories from the last load, filled by setUpRecyclerView and searched by filterOptions;
     * onCreate must set it before GetContent runs, because onPostExecute clears it.
     */
    private ArrayList<Categorias> options = null;
    /**
     * Points from the last successful GetNearConfigs call; it stays empty in transport-only mode,
     * so filterOptions then matches categories only.
     */
    private List<PuntoInteresConfig> points = null;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Switches between screens by child index: 1 is the empty/error view and 2 is the recycler.
     */
    private ViewFlipper viewFlipper;

    static {
        // Runs once when the class loads, before any instance inflates a layout, so vector
        // drawables can be used from resources on AppCompat views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Index-aligned with categoriasIcon, categoriasColor and categotiasEtiquetas (25 entries
     * each); index i describes one category and becomes its id, so an entry added here needs one
     * at the same position in every other array.
     */
    private final int[] categoriasName = new int[]{
            R.string.estado_trafico,
            R.string.bus,
            R.string.metro,
            R.string.taxi,
            R.string.carga_descarga,
            R.string.movilidad_reducida,
            R.string.valenbisi,
            R.string.aparcamientos,
            R.string.gasolineras,
            R.string.cerca_mi_cargadores_electicos,
            R.string.centros_sanitarios,
            R.string.contenedores,
            R.string.centros_educativos,
            R.string.wifi, R.string.fuentes,
            R.string.deportes,
            R.string.culture,
            R.string.carriles_bici,
            R.string.ecoparques,
            R.string.interes_turistico,
            R.string.parques_infantiles,
            R.string.wc_publicos,
            R.string.calles_cortadas,
            R.string.socializacion_canina,
            R.string.contenedores_obra};

    /**
     * Icon per category, same order as categoriasName; GetContent loops over this array's length,
     * so a longer array here would make the other arrays overflow.
     */
    private final int[] categoriasIcon = new int[]{
            R.drawable.ic_trafico_tiempo_real,
            R.drawable.ic_prop_de_mi_bus,
            R.drawable.ic_prop_de_mi_metro,
            R.drawable.ic_taxi_tiempo_real,
            R.drawable.ic_carga_descarga_tiempo_real,
            R.drawable.ic_aparcamiento_movilidad_reducida_tiempo_real,
            R.drawable.ic_bike,
            R.drawable.ic_parking,
            R.drawable.ic_gas,
            R.drawable.ic_cargadores,
            R.drawable.ic_hospital,
            R.drawable.ic_recycle,
            R.drawable.ic_school,
            R.drawable.ic_wifi, R.drawable.ic_fuentes,
            R.drawable.ic_deportes,
            R.drawable.cultura,
            R.drawable.ic_carril_bici,
            R.drawable.ic_eco_parc,
            R.drawable.ic_tourism,
            R.drawable.parcs_infantils,
            R.drawable.wc_publicos,
            R.drawable.calle_cortada,
            R.drawable.socializacion_perros,
            R.drawable.contenedores_obra};

    /**
     * Tile color per category; GetContent gives colorSecondary as the second color to entries
     * equal to colorPrimary and colorTertiary to any other.
     */
    private final int[] categoriasColor = new int[]{
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary};

    /**
     * Transport-only subset, matched against categoriasName by resource id; the result follows
     * categoriasName order, not the order here.
     */
    private final int[] transportesName = {
            R.string.bus,
            R.string.metro,
            R.string.taxi,
            R.string.valenbisi,
            R.string.aparcamientos,
            R.string.calles_cortadas};

    /**
     * Comma-joined search keywords per category, same order as categoriasName; filterOptions runs
     * a plain substring test on the whole string, so commas do not mark separate terms.
     */
    private final String[] categotiasEtiquetas = {
            "estado del tráfico,congestiónestat del trànsit,congestiócongestion",
            "autobús,emt,paradas,lineas,busemt,parades,línies,busemt,stops,lines,bus",
            "metro,estaciones,FGVestacions,FGVstations,FGV",
            "taxi",
            "carga y descarga,càrrega i descàrrega",
            "movilidad reducida,mobilidad reduïda,PMR",
            "valenbisi,estaciones,bicicletas,bicisestacions,bicicletes,bicisstations,bikes",
            "aparcamientos,aparcaments,parking",
            "gasolineras,gasolineres,gasolina,gasóleo,biodiéselgasolina,gasoil,biodièselgasoline,diesel,oil,biodiesel",
            "cargadores,electricos",
            "centros sanitarios,salud,hospitales,hospital,farmacia,farmacias,SAIP,asociaciones,cirugias,ambulatorio,diagnóstico,diálisis,embarazo,reproducción,mental,polivalente,investigación,dental,transfusión,consultas,desfibriladores,consultoriocentres sanitaris,salut,hospitals,hospital,farmàcia,farmàcies,SAIP,associacions,cirurgia,ambulatori,diagnòstic,diàlisi,embaràs,reproducció,mental,polivalent,investigació,dental,transfusió,consultes,desfibril·ladors,consultorihealth,hospitals,hospital,pharmacy,pharmacy,SAIP,associations,surgery,ambulatory,diagnosis,dialysis,pregnancy,reproductionmental,polyvalent,research,dental,transfusion,inquiries,defibrillators,office",
            "contenedores,envases,residuos,urbanos,papel,carton,vidrio,orgánico,aceite,pilas,ropacontenidors,envasos,residus,urbans,paper,cartó,vidiro,orgànic,oli,piles,robapackaging,waste,urban,paper,cardboard,glass,organic,oil,batteries,clothing",
            "centros educativos,infantil,primaria,especial,ESO,bachiller,adultos,formación,profesional,FP,colegio,institutocentres educatius,infantil,primària,especial,AIXÒ,batxiller,adults,formació,professional,FP,col·legi,institutchildish,primary,special,IT'S,bachelor,adults,training,professional,PF,college,Institute",
            "puntos wifi públicos,punts wifi públics",
            "fuentes,aguafonts,aiguawater",
            "deportes,polideportivoesports,poliesportiusports center",
            "cultura,biblioteca,museo,teatro,universidades popularesbiblioteca,museu,teatre,universitats popularslibrary,museum,theater,popular universities",
            "aparcamientos y carriles bici,bici,bicicleta,carrilbici,carrilaparcaments i carrils bici,bici,bicicleta,carrilbici,carrilbike,bike lanes,lane",
            "ecoparques,reciclaje,recicladoecoparcs,reciclatgerecycling",
            "interés turístico,museo,palacio,palaceteinterès turístic,museu,palau,palauetmuseum,palace,mansion",
            "juegos infantiles, jocs infantils",
            "wc públicos, wc públics",
            "calles cortadas, carrer tallades",
            "socialización canina, socialització canina",
            "Contenedores de Obra, Contenidors d'Obra"};

    /**
     * Rebuilds the grid from the cached options and points, keeping each item whose tags contain
     * the text after both are lowercased and stripped of accents; an empty text matches every item
     * because contains("") is always true.
     */
    public void filterOptions(String text) {
        ArrayList<Categorias> categoriasFilter = new ArrayList<>();
        List<PuntoInteresConfig> puntoInteresConfigsFilter = new ArrayList<>();
        for (Categorias i : options) {
            // Example: query "Tráfico" becomes "tráfico", then "trafico", which is contained in
            // the normalized tags of the traffic category "estado del trafico,…".
            if (normalizeText(i.getEtiquetas().toLowerCase()).contains(normalizeText(text.toLowerCase()))) {
                categoriasFilter.add(i);
            }
        }
        // Points are filtered by the same rule, using the tags returned by GetNearConfigs.
        for (PuntoInteresConfig i : points) {
            if (normalizeText(i.getEtiquetas().toLowerCase()).contains(normalizeText(text.toLowerCase()))) {
                puntoInteresConfigsFilter.add(i);
            }
        }
        // A new adapter is set on each call, while the layout manager from the last load is kept.
        NearUserAdapter adapter = new NearUserAdapter(this, categoriasFilter, puntoInteresConfigsFilter);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * NFD splits an accented letter into a base letter and a combining mark, and the regex removes
     * the marks, so "á" becomes "a"; the case is left as it is, which is why callers lowercase
     * first.
     */
    private String normalizeText(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
    }

    /**
     * Called once per load after the task's data is ready; options was cleared in onPostExecute,
     * so appending here leaves it holding exactly this load's categories.
     */
    private void setUpRecyclerView(ArrayList<Categorias> categorias, List<PuntoInteresConfig> puntosInteres) {
        viewFlipper.setDisplayedChild(2); /* recycler */
        NearUserAdapter adapter = new NearUserAdapter(this, categorias, puntosInteres);
        for (Categorias i : categorias) {
            options.add(i);
        }
        RecyclerView recyclerView = mRecyclerView;
        // The grid replaces any linear layout set earlier, with the column count taken from Utils.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), Utils.calculateNoOfColumns()));
        recyclerView.setAdapter(adapter);
        // Stops the swipe spinner started by a pull-to-refresh; an error stops it in onError
        // instead.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Opens the search bottom sheet under the fragment tag "MY_BOTTOM_SHEET".
     */
    private void openSearchDialog(View view) {
        SearchBottomSheet bottomSheet = new SearchBottomSheet();
        bottomSheet.show(getSupportFragmentManager(), "MY_BOTTOM_SHEET");
    }

    /**
     * Non-static inner task, so it reads the activity's arrays and flags and writes its views; it
     * builds categories in doInBackground and starts the point fetch in onPostExecute on the main
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    @RequiresApi(api = android.os.Build.VERSION_CODES.CUPCAKE)
    public class GetContent extends AsyncTask<Void, ArrayList<Categorias>, ArrayList<Categorias>> {

        @Override
        public ArrayList<Categorias> doInBackground(Void... voids) {
            ArrayList<Categorias> categorias = new ArrayList<>();
            // Builds one Categorias per array index, using the index as its id.
            for (int i = 0; i != categoriasIcon.length; i++) {
                if (soloTransportes) {
                    for (int c : transportesName) {
                        // Runs for each transport name inside each index, so it drops the
                        // closed-streets entry only when semanaSanta is set; in transport mode
                        // that gives 6 categories, or 5 in that case.
                        if (semanaSanta && c == R.string.calles_cortadas) continue;
                        // Example: at i = 1 the bus name equals transportesName[0], so a category
                        // with id 1 and the bus icon is added.
                        if (c == categoriasName[i]) {
                            Categorias categoria =
                                    new Categorias(i, categoriasIcon[i],
                                            getString(categoriasName[i]), categoriasColor[i], R.color.colorSecondary);
                            categoria.setEtiquetas(categotiasEtiquetas[i]);
                            categorias.add(categoria);
                        }
                    }
                } else {
                    Categorias categoria;
                    // Picks the second color from the first: colorSecondary for colorPrimary,
                    // colorTertiary for anything else.
                    if (categoriasColor[i] == R.color.colorPrimary) {
                        categoria = new Categorias(i, categoriasIcon[i],
                                getString(categoriasName[i]), categoriasColor[i], R.color.colorSecondary);
                    } else {
                        categoria = new Categorias(i, categoriasIcon[i],
                                getString(categoriasName[i]), categoriasColor[i], R.color.colorTertiary);
                    }
                    categoria.setEtiquetas(categotiasEtiquetas[i]);

                    categorias.add(categoria);
                }
            }

            return categorias;
        }

        /**
         * Clearing both caches here, on the main thread, makes every reload, including a swipe
         * refresh, start from empty lists before new data is added.
         */
        @Override
        public void onPostExecute(ArrayList<Categorias> categorias) {
            super.onPostExecute(categorias);
            options.clear();
            points.clear();

            // Transport mode shows only categories and passes an empty point list, so no network
            // request is made.
            if (soloTransportes)
                populateRecyclerView(NearUserActivity.this, categorias, new ArrayList<>());
            else {
                AsyncTaskResponseListener<List<PuntoInteresConfig>> listener = new AsyncTaskResponseListener<List<PuntoInteresConfig>>() {
                    @Override
                    public void onSuccess(List<PuntoInteresConfig> data) {
                        viewFlipper.setDisplayedChild(2); /* recycler view */
                        // This linear layout with point adapter is replaced at once by
                        // populateRecyclerView, which sets a grid and NearUserAdapter; the grid is
                        // what stays on screen.
                        final CercaUserAdapter cercaUserAdapter = new CercaUserAdapter(NearUserActivity.this, data);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(NearUserActivity.this));
                        mRecyclerView.setAdapter(cercaUserAdapter);
                        // Stores the returned list itself, not a copy, so filterOptions searches
                        // that same list.
                        NearUserActivity.this.points = data;
                        populateRecyclerView(NearUserActivity.this, categorias, data);
                    }

                    @Override
                    public void onError(@Nullable String errorMessage) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        viewFlipper.setDisplayedChild(1); /* empty view */
                        AppCompatImageView emptyImage = NearUserActivity.this.findViewById(R.id.empty_image);
                        TextView emptyMessage = (AppCompatTextView) NearUserActivity.this.findViewById(R.id.empty_text);
                        if (Utils.isNetworkAvailable(NearUserActivity.this)) {
                            emptyMessage.setText(NearUserActivity.this.getResources().getString(R.string.err_inesperado));
                            emptyImage.setImageResource(R.drawable.ic_alert);
                        } else {
                            emptyMessage.setText(NearUserActivity.this.getResources().getString(R.string.err_no_internet));
                            emptyImage.setImageResource(R.drawable.ic_no_internet);
                        }
                    }
                };
                GetNearConfigs getNearConfigs = new GetNearConfigs(NearUserActivity.this, listener);
                getNearConfigs.execute();
            }
        }
    }

    /**
     * Fills the recycler view of the given screen with the categories and points of interest
     *
     * @param screenLayout the screen to fill
     * @param categorias   the categories to show
     * @param tResult      the points of interest to show
     */
    private static void populateRecyclerView(NearUserActivity screenLayout, ArrayList<Categorias> categorias, List<PuntoInteresConfig> tResult) {
        // Thin static bridge used by the task's callbacks.
        screenLayout.setUpRecyclerView(categorias, tResult);
    }

    /**
     * Static bridge used by the search button's click listener.
     */
    private static void showSearchDialog(NearUserActivity screenLayout, View view) {
        screenLayout.openSearchDialog(view);
    }

    /**
     * Static bridge used by the swipe-refresh listener to reload.
     */
    public static void startLoad(NearUserActivity screenLayout) {
        screenLayout.loadContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_user);

        // Must run before GetContent, because onPostExecute and setUpRecyclerView use these lists.
        options = new ArrayList<>();
        points = new ArrayList<>();

        MapUtil.loadMapIfNecessary();
        Intent intent = getIntent();
        // Both flags default to false when the extras are absent, which gives the full category
        // list.
        this.soloTransportes = intent.getBooleanExtra("soloTransportes", false);
        this.semanaSanta = intent.getBooleanExtra("semanaSanta", false);
        // -1 means no title extra was given, so the layout's own title text stays.
        int title = intent.getIntExtra("title", -1);
        FloatingActionButton fab = this.findViewById(R.id.fab_search);

        fab.setOnClickListener(view -> showSearchDialog(NearUserActivity.this, view));

        if (title != -1) {
            ((AppCompatTextView) findViewById(R.id.title)).setText(getString(title));
        }

        mSwipeRefreshLayout = this.findViewById(R.id.nestedLayout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Each pull starts a new GetContent, which clears the caches and loads everything again.
        mSwipeRefreshLayout.setOnRefreshListener(() -> startLoad(this));
        mRecyclerView = this.findViewById(R.id.recyclerView);
        viewFlipper = this.findViewById(R.id.viewFlipper);

        // First load; the views used by the task's callbacks are found just above, so this call
        // has to stay after them.
        new GetContent().execute();
        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Starts a new task each time, because an AsyncTask instance can run only once.
     */
    private void loadContent() {
        new GetContent().execute();
    }

    /**
     * Set the action bar for this view
     */
    @Override
    public void setActionBar() {
        // The parent's setup runs first so getSupportActionBar has a bar to style; requireNonNull
        // throws if there is none.
        super.setActionBar();
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.collapsingToolbar);
        toolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
        final TextView screenName = findViewById(R.id.activityNearUserName);
        AppBarLayout appBarLayout = findViewById(R.id.appBar);

        // show the toolbar title and hide the screen name only while the app bar is collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Tracks whether the collapsed title is showing, so the views change only when the
            // state flips and not on every offset.
            boolean isShow = false;
            // -1 means not read yet; the range is read on the first callback, after the layout is
            // measured.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // verticalOffset is zero or negative, so the sum is zero only when fully
                // collapsed: with a range of 300, an offset of -300 gives 0.
                if ((scrollRange + verticalOffset) == 0) {
                    toolbarLayout.setTitle(getApplicationContext().getString(R.string.cerca_user));
                    screenName.setVisibility(View.GONE);
                    isShow = true;
                } else if (isShow) {
                    // Sets a single-space title instead of the collapsed one and shows the large
                    // screen name again.
                    toolbarLayout.setTitle(" ");
                    screenName.setVisibility(View.VISIBLE);
                    isShow = false;
                }
            }
        });
    }
}
