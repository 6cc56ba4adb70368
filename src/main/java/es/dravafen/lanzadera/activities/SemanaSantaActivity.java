/*
 * Shows the Semana Santa screen: a collapsing toolbar, a grid of category tiles and a header image
 * taken from a poster list fetched in the background. onCreate sets the layout, starts GetCarteles
 * and then builds the grid. GetCarteles downloads the posters, keeps the "SSM" ones in the user's
 * language in the static categoriasUrl list, and loads the first into the header. In the grid,
 * only the geoportal tile responds to taps, opening the map in WebViewActivity; a successful
 * certificate-install result opens the same map.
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

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.FallasAdapter;
import es.dravafen.lanzadera.adapter.SemanaSantaAdapter;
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

public class SemanaSantaActivity extends BaseActivity {
    /**
     * Request code checked in onActivityResult; only a RESULT_OK answer for this code reopens the
     * map.
     */
    private final int CODE_INSTALL_CERTIFICATE = 100;
    private RecyclerView mRecyclerView;
    private ViewFlipper viewFlipper;
    /**
     * Shared by every instance and refilled from each poster response in this class; the
     * background always loads element 0.
     */
    private static List<String> categoriasUrl = new ArrayList<>();

    /**
     * Parallel to categoriasIcon: fillCategories pairs both arrays by index, so they must keep the
     * same order, and categoriasIcon must be at least as long or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int[] categoriasName = {
            R.string.semana_santa_agenda,
            R.string.semana_santa_ubicacion,
            R.string.semana_santa_carteles,
            R.string.semana_santa_itinerario,
            R.string.semana_santa_transporte,
            R.string.semana_santa_publicaciones,
            R.string.semana_santa_geoportal,
            R.string.semana_santa_web,
    };

    private final int[] categoriasIcon = {
            R.drawable.ic_falles_agenda,
            R.drawable.semana_santa_ubicacion_imagenes,
            R.drawable.semana_santa_carteles,
            R.drawable.semana_santa_itinerarios,
            R.drawable.ic_transports,
            R.drawable.semana_santa_publicaciones,
            R.drawable.ic_mapa_municipal,
            R.drawable.semana_santa_marinera,
    };

    static {
        // Runs once when the class loads, before any instance inflates views that use vector
        // drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void setActionBar() {
        super.setActionBar();
        // A transparent action bar lets the collapsing layout show through behind it.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbar);
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
        AppBarLayout appBarLayout = findViewById(R.id.appBar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // -1 means not measured yet; the total scroll range is read on the first callback,
            // once the bar has been laid out.
            int scrollRange = -1;

            // Shows the title only while the toolbar is fully collapsed
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1)
                    scrollRange = appBarLayout.getTotalScrollRange();
                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed; with a range of 300, an offset of -300 sums to 0 and the title
                // appears.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(getApplicationContext().getString(R.string.semana_santa));
                    isShow = true;
                } else if (isShow) {
                    // isShow limits this reset to the first callback after leaving the collapsed
                    // state, so it is not repeated on every scroll step.
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Shows the four social buttons and gives each a SemanaSantaClickListener with its own index:
     * 0 Twitter, 1 Facebook, 2 Instagram, 3 YouTube.
     */
    private void addSocialButtons() {
        AppCompatImageView button = findViewById(R.id.buttonTwitter);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new SemanaSantaClickListener(this, 0));
        button = findViewById(R.id.buttonFacebook);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new SemanaSantaClickListener(this, 1));
        button = findViewById(R.id.buttonInstagram);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new SemanaSantaClickListener(this, 2));
        button = findViewById(R.id.buttonYoutube);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new SemanaSantaClickListener(this, 3));
    }

    /**
     * These static helpers pass the view straight on to the matching private method of the given
     * activity.
     */
    public static void onFacebookClick(SemanaSantaActivity api, View view) {
        api.openFacebookProfile(view);
    }

    public static void onYoutubeClick(SemanaSantaActivity api, View view) {
        api.openYoutubeChannel(view);
    }

    public static void onInstagramClick(SemanaSantaActivity api, View view) {
        api.openInstagramProfile(view);
    }

    public static void onTwitterClick(SemanaSantaActivity api, View view) {
        api.openTwitterProfile(view);
    }

    /**
     * Builds one tile per name, with id equal to its index and every tile coloured orange; for
     * example, index 6 pairs the geoportal string with the municipal map icon.
     */
    private ArrayList<Categorias> fillCategories() {
        ArrayList<Categorias> categorias = new ArrayList<>();
        for (int i = 0; i != categoriasName.length; i++) {
            categorias.add(new Categorias(i, categoriasIcon[i], getResources().getString(categoriasName[i]), R.color.orange));
        }
        return categorias;
    }

    public static void launchSemanaSantaMap(SemanaSantaActivity api) {
        api.openSemanaSantaMap();
    }

    /**
     * Returns the shared list itself, so GetCarteles adds URLs through this call directly into
     * categoriasUrl.
     */
    public static List getCategoriasUrl() {
        return categoriasUrl;
    }

    private void openTwitterProfile(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_account")));
    }

    private void openFacebookProfile(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage/?ref=mf")));
    }

    private void openInstagramProfile(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_account")));
    }

    private void openYoutubeChannel(View view) {
        Uri uri = Uri.parse("https://www.youtube.com/user/ExampleChannel");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * WebViewActivity gets the URL, a localized title and the colour as a resource id, not as a
     * resolved colour value.
     */
    private void openSemanaSantaMap() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("URL", "https://maps.example/portal/apps/webappviewer/index.html?id=YOUR_WEBAPP_ID");
        intent.putExtra("title", getString(R.string.semana_santa_geoportal));
        intent.putExtra("color", R.color.orange);
        startActivity(intent);
    }

    private void setUpRecyclerView() {
        // The list is shown on child 2 of the flipper.
        viewFlipper.setDisplayedChild(2);
        // The first call creates the adapter, animation and grid. Later calls only replay the
        // layout animation and redraw the existing data.
        if (mRecyclerView.getAdapter() == null) {
            ArrayList<Categorias> categorias = fillCategories();
            SemanaSantaAdapter falleraAdapter = new SemanaSantaAdapter(this, categorias);
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation);
            mRecyclerView.setLayoutAnimation(animation);
            // The column count comes from Utils.calculateNoOfColumns.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), Utils.calculateNoOfColumns()));
            mRecyclerView.setAdapter(falleraAdapter);
            falleraAdapter.setOnItemClickListener(new FallasAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Categorias categoria) {
                    // Tiles are matched by their localized display name, so only the geoportal
                    // tile reacts; every other tap is ignored.
                    if (categoria.getCategoriaName().equals(getString(R.string.semana_santa_geoportal))) {
                        launchSemanaSantaMap(SemanaSantaActivity.this);
                    }
                }
            });
        } else {
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation);
            mRecyclerView.setLayoutAnimation(animation);
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mRecyclerView.scheduleLayoutAnimation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_INSTALL_CERTIFICATE && resultCode == RESULT_OK) {
            openSemanaSantaMap();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_semana_santa);
        this.setTitle(R.string.semana_santa);
        // The task starts before the views are looked up. This works because onPostExecute runs on
        // the main thread after onCreate returns, so findViewById there sees the inflated layout.
        new GetCarteles(this).execute();
        mRecyclerView = findViewById(R.id.recyclerView);
        viewFlipper = findViewById(R.id.viewFlipper);
        SwipeRefreshLayout swipe = findViewById(R.id.nestedLayout);
        // Disabling the SwipeRefreshLayout turns off pull-to-refresh on this screen.
        swipe.setEnabled(false);
        setUpRecyclerView();
    }

    /**
     * Inner, non-static class: findViewById in onPostExecute resolves against the enclosing
     * activity instance.
     */
    public class GetCarteles extends AsyncTask<Void, Void, List<Cartel>> {
        private Activity semanaSantaActivity;

        @Override
        public List<Cartel> doInBackground(Void... voids) {
            FallasService service = LanzaderaRestAdapter.build(semanaSantaActivity).create(FallasService.class);
            try {
                // A blocking network call made on the background thread; on IOException the trace
                // is printed and null is returned, which onPostExecute treats as nothing to do.
                return service.getCarteles().execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(List<Cartel> carteles) {
            if (carteles == null) {
                return;
            }
            // The list is cleared before each refill so repeated runs don't pile up URLs; because
            // it is static, this also wipes what other instances stored.
            categoriasUrl.clear();
            // Keeps the poster URLs of the "SSM" festival in the user's language
            for (Cartel cartel : carteles) {
                // Posters from other festivals are skipped entirely.
                if ("SSM".equals(cartel.getFiesta())) {
                    // A language value of LANGUAGE_VA_INDEX takes the getCartelVa URL; any other
                    // value takes getCartelEs.
                    if (LocaleUtils.getLangInt(semanaSantaActivity) == Language.LANGUAGE_VA_INDEX) {
                        SemanaSantaActivity.getCategoriasUrl().add(cartel.getCartelVa());
                    } else {
                        SemanaSantaActivity.getCategoriasUrl().add(cartel.getCartelEs());
                    }
                }
            }
            // With no matching poster the header image is left as it was.
            String[] myTaskParams = categoriasUrl.toArray(new String[0]);
            if (myTaskParams.length == 0) {
                return;
            }
            AppCompatImageView imageView = findViewById(R.id.image_background);
            // Only the first matching URL, in response order, is loaded; for example, with two
            // "SSM" posters the second is never shown.
            Glide.with(semanaSantaActivity)
                    .load(myTaskParams[0])
                    .into(imageView);
        }

        /**
         * The activity given here is the context for the REST adapter, the locale lookup and
         * Glide.
         */
        public GetCarteles(Activity httpsActivity) {
            this.semanaSantaActivity = httpsActivity;
        }

    }
}
