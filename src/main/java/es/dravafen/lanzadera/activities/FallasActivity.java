/*
 * Shows the festival's category grid under a collapsing app bar, with a poster fetched from a REST
 * service as the background image. onCreate starts the GetCarteles task, then builds the grid from
 * two parallel resource arrays and wires the social buttons. When the task finishes, it refills
 * the shared static URL list with the festival's posters for the current language and loads one of
 * them at random through Glide. Tapping the map category, or returning RESULT_OK for the
 * certificate request code, opens the map in WebViewActivity.
 */
package es.dravafen.lanzadera.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.FallasAdapter;
import es.dravafen.lanzadera.cliente.LanzaderaRestAdapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.service.FallasService;
import es.dravafen.lanzadera.types.Cartel;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FallasActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private ViewFlipper viewFlipper;
    /**
     * Static, so every instance of the activity shares one list; GetCarteles clears and refills it
     * each time it finishes.
     */
    private static List<String> categoriasUrl = new ArrayList<>();
    /**
     * Request code checked in onActivityResult; a RESULT_OK result carrying it opens the map.
     */
    private final int CODE_INSTALL_CERTIFICATE = 100;

    /**
     * Returns the live list itself through a raw List type, so callers change the shared state and
     * must cast its elements.
     */
    public static List getCategoriasUrl() {
        return categoriasUrl;
    }

    static {
        // Runs once when the class loads, so AppCompat views can use vector drawables from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Parallel to categoriasIcon: index i in both arrays describes one category, and
     * fillCategories reads categoriasIcon[i] for each i of this array, so the icon array must be
     * at least as long (both hold 16).
     */
    private final int[] categoriasName = new int[]{
            R.string.fallas_programa,
            R.string.fallas_mascletades,
            R.string.fallas_castells,
            R.string.fallas_ofrena,
            R.string.fallas_cartells,
            R.string.fallas_cerca,
            R.string.fallas_urinarios,
            R.string.fallas_punto_violeta,
            R.string.fallas_zonas_movilidad,
            R.string.fallas_mapa,
            R.string.fallas_transportes,
            R.string.fallas_notificacions,
            R.string.fallas_bandos,
            R.string.fallas_inmaterial,
            R.string.fallas_musica,
            R.string.fallas_llibrets
    };

    private final int[] categoriasIcon = new int[]{
            R.drawable.ic_falles_agenda,
            R.drawable.ic_falles_mascleta,
            R.drawable.ic_falles_castells,
            R.drawable.ic_ofrenda,
            R.drawable.ic_carteles,
            R.drawable.ic_nearuser,
            R.drawable.ic_wc,
            R.drawable.ic_puntos_violeta,
            R.drawable.ic_accesibilidad,
            R.drawable.ic_mapa_municipal,
            R.drawable.ic_transports,
            R.drawable.ic_notification,
            R.drawable.ic_chat,
            R.drawable.falla_inmaterial,
            R.drawable.fallas_musica,
            R.drawable.fallas_llibret,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fallas);
        setTitle(R.string.fallas);
        // onPostExecute is posted to the main thread, and onCreate is already running there, so
        // the background view it looks up exists before the task result is handled.
        new GetCarteles(this).execute();

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

        SwipeRefreshLayout mySwipeRefreshLayout = findViewById(R.id.nestedLayout);
        // Disabled, so a pull gesture on this layout starts no refresh.
        mySwipeRefreshLayout.setEnabled(false);

        setUpRecyclerView();
        addSocialButtons();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_INSTALL_CERTIFICATE && resultCode == RESULT_OK) {
            openFallasMap();
        }
    }

    @Override
    public void setActionBar() {
        super.setActionBar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
        AppBarLayout mAppBarLayout = (AppBarLayout) findViewById(R.id.appBar);

        // Shows the title only while the app bar is fully collapsed. For example, with scrollRange
        // 300, an offset of -300 gives 0 and sets the title, and a later offset of -250 blanks it
        // again. isShow keeps the title from being reset on every scroll callback.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read lazily on the first callback and then cached.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(getApplicationContext().getString(R.string.fallas));
                    isShow = true;
                } else if (isShow) {
                    // Set to a single space rather than an empty title.
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Each of the four buttons is made visible and bound to a method that opens a fixed https
     * profile URL.
     */
    private void addSocialButtons() {

        AppCompatImageView buttonTwitter = (AppCompatImageView) findViewById(R.id.buttonTwitter);
        buttonTwitter.setVisibility(View.VISIBLE);
        buttonTwitter.setOnClickListener(this::openTwitter);

        AppCompatImageView buttonFacebook = (AppCompatImageView) findViewById(R.id.buttonFacebook);
        buttonFacebook.setVisibility(View.VISIBLE);
        buttonFacebook.setOnClickListener(this::openFacebook);

        AppCompatImageView buttonInstagram = (AppCompatImageView) findViewById(R.id.buttonInstagram);
        buttonInstagram.setVisibility(View.VISIBLE);
        buttonInstagram.setOnClickListener(this::openInstagram);

        AppCompatImageView buttonYoutube = (AppCompatImageView) findViewById(R.id.buttonYoutube);
        buttonYoutube.setVisibility(View.VISIBLE);
        buttonYoutube.setOnClickListener(this::openYoutube);
    }

    /**
     * ACTION_VIEW on an https URI lets any installed browser or matching app handle it;
     * startActivity throws ActivityNotFoundException if nothing can.
     */
    private void openTwitter(View v) {
        Intent launchBrowser = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://twitter.com/festival_org")
        );
        startActivity(launchBrowser);
    }

    private void openFacebook(View v) {
        Intent launchBrowser = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.facebook.com/FestivalOrg/?ref=mf")
        );
        startActivity(launchBrowser);
    }

    private void openInstagram(View v) {
        Intent launchBrowser = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.instagram.com/festival_org")
        );
        startActivity(launchBrowser);
    }

    private void openYoutube(View v) {
        Intent launchBrowser = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/user/FestivalOrg")
        );
        startActivity(launchBrowser);
    }

    /**
     * Builds one Categorias per name, with ids 0 to 15 matching the array index and orange as the
     * color for all of them.
     */
    private ArrayList<Categorias> fillCategories() {
        ArrayList<Categorias> categorias = new ArrayList<>();
        for (int i = 0; i != categoriasName.length; i++) {
            categorias.add(new Categorias(i, categoriasIcon[i], getResources().getString(categoriasName[i]), R.color.orange));
        }
        return categorias;
    }

    private void setUpRecyclerView() {
        // Switches the flipper to its third child, index 2.
        viewFlipper.setDisplayedChild(2);
        // Comprobamos primero si el RecyclerView aún no tiene adaptador
        if (mRecyclerView.getAdapter() == null) {
            ArrayList<Categorias> listCategorias = fillCategories();
            FallasAdapter categoriasArrayAdapter = new FallasAdapter(this, listCategorias);
            LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(
                    getApplicationContext(),
                    R.anim.recycler_view_animation
            );

            mRecyclerView.setLayoutAnimation(animationController);
            // The column count comes from Utils.calculateNoOfColumns rather than a fixed number.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), Utils.calculateNoOfColumns()));
            mRecyclerView.setAdapter(categoriasArrayAdapter);

            categoriasArrayAdapter.setOnItemClickListener((position, categoria) -> {
                // The map entry is matched by its localized display name, not by position, so this
                // comparison depends on the name stored by fillCategories and on getString
                // resolving in the same locale.
                if (categoria.getCategoriaName().equals(getString(R.string.fallas_mapa))) {
                    launchFallasMap(this);
                }
            });
        } else {
            // With an adapter already set, only the layout animation is reloaded and replayed over
            // the existing data.
            LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(
                    getApplicationContext(),
                    R.anim.recycler_view_animation
            );
            mRecyclerView.setLayoutAnimation(animationController);
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mRecyclerView.scheduleLayoutAnimation();
        }
    }

    /**
     * Static entry point that forwards to the private openFallasMap of the given instance.
     */
    public static void launchFallasMap(FallasActivity fallasActivity) {
        fallasActivity.openFallasMap();
    }

    private void openFallasMap(){
        // The extras use the keys URL, title and color; color is passed as a resource id, not as a
        // resolved color value.
        Intent webView = new Intent(this, WebViewActivity.class)
                .putExtra("URL", "https://maps.example/portal/apps/webappviewer/index.html?id=YOUR_WEBAPP_ID")
                .putExtra("title", getString(R.string.fallas_mapa))
                .putExtra("color", R.color.orange);
        startActivity(webView);

    }

    /**
     * Tarea que obtiene los carteles mediante {@link FallasService}
     * y carga uno de ellos al azar como imagen de fondo.
     */
    public class GetCarteles extends AsyncTask<Void, Void, List<Cartel>> {
        /**
         * Context used to build the REST client, to read the language setting and to scope the
         * Glide request.
         */
        private Activity act;

        public GetCarteles(Activity activity) {
            act = activity;
        }

        @Override
        public List<Cartel> doInBackground(Void... voids) {
            // Builds the client and calls it synchronously; this is allowed here because
            // doInBackground runs off the main thread.
            FallasService fallasService = LanzaderaRestAdapter.build(act).create(FallasService.class);
            try {
                // body() is null for an unsuccessful HTTP response; that null, like the null
                // returned on IOException, makes onPostExecute return early and keep the current
                // background.
                return fallasService.getCarteles().execute().body();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(List<Cartel> listCarteles) {
            if (listCarteles == null) {
                return;
            }
            // The list is emptied only after a non-null result, so a failed request leaves the
            // previous URLs in place.
            FallasActivity.getCategoriasUrl().clear();
            for (Cartel carteles : listCarteles) {
                // Only posters whose fiesta is exactly "Fallas" are kept; any other fiesta is
                // skipped.
                if ("Fallas".equals(carteles.getFiesta())) {
                    // When getLangInt returns LANGUAGE_VA_INDEX, the getCartelVa URL is used. Any
                    // other value takes getCartelEs.
                    if (LocaleUtils.getLangInt(act) == Language.LANGUAGE_VA_INDEX) {
                        // URLs are appended to the shared static list, which is emptied at the
                        // start of each run of this task.
                        FallasActivity.getCategoriasUrl().add(carteles.getCartelVa());
                    } else {
                        FallasActivity.getCategoriasUrl().add(carteles.getCartelEs());
                    }
                }
            }
            // toArray(new String[0]) creates an array of the right size, and the cast is needed
            // because the raw List returns Object[].
            String[] categoriasUrlArray = (String[]) FallasActivity.getCategoriasUrl().toArray(new String[0]);
            if (categoriasUrlArray.length == 0) {
                return;
            }
            // Picks an index from 0 up to length minus 1; with 3 URLs, it is 0, 1 or 2.
            int index = new Random().nextInt(categoriasUrlArray.length);

            // Calls the enclosing activity's findViewById, which works because GetCarteles is a
            // non-static inner class.
            AppCompatImageView backgroundView = (AppCompatImageView) findViewById(R.id.image_background);
            com.bumptech.glide.Glide.with(act).load(categoriasUrlArray[index]).into(backgroundView);
        }
    }
}
