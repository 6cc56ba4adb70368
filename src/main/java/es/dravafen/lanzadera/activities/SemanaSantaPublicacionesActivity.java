/*
 * Shows a fixed grid of two publication categories under a collapsing app bar, whose header image
 * comes from a fetched poster list. onCreate starts GetCarteles, binds the views and calls
 * setUpRecyclerView. That method switches the ViewFlipper to its third child and builds the
 * adapter from two parallel resource arrays. GetCarteles fetches the posters, refills the static
 * categoriasUrl with the language-specific URL of each matching poster, and loads the first URL
 * into the header image with Glide. setActionBar makes the bar transparent and shows the title
 * only while the toolbar is fully collapsed.
 */
package es.dravafen.lanzadera.activities;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import es.dravafen.lanzadera.adapter.SemanaSantaPublicacionesAdapter;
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

public class SemanaSantaPublicacionesActivity extends BaseActivity {
    /**
     * Static, so entries outlive any one instance of this activity. onPostExecute replaces the
     * entries on each successful fetch, so index 0 is the first URL of the latest response.
     */
    private static List<String> categoriasUrl = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ViewFlipper viewFlipper;
    /**
     * categoriasName and categoriasIcon are parallel arrays: index i in both describes one
     * category. fillCategories loops over categoriasName.length and indexes categoriasIcon with
     * the same i, so the icon array must be at least as long.
     */
    private final int[] categoriasName = new int[]{R.string.semana_santa_libro, R.string.semana_santa_guia};
    private final int[] categoriasIcon = new int[]{R.drawable.ic_carteles, R.drawable.ic_carteles};

    static {
        // Allow vector drawables to be loaded from resources on older platforms
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The live static list is returned, not a copy, so the clear and add calls in onPostExecute
     * change the shared entries directly.
     */
    public static List getCategoriasUrl(){
        return categoriasUrl;
    }

    /**
     * Builds one Categorias per name. Its id is the array index, and every entry gets the orange
     * color. For example, i = 0 gives id 0, the ic_carteles icon and the resolved
     * semana_santa_libro text. With two names the result holds ids 0 and 1.
     */
    private ArrayList<Categorias> fillCategories(){
        ArrayList<Categorias> catego = new ArrayList<>();
        int i = 0;
        while (i != categoriasName.length) {
            Categorias categorias = new Categorias(i, categoriasIcon[i], this.getResources().getString(categoriasName[i]), R.color.orange);
            catego.add(categorias);
            i++;
        }
        return catego;
    }

    private void setUpRecyclerView(){
        // Index 2 selects the flipper's third child, as ordered in the layout.
        viewFlipper.setDisplayedChild(2);
        // The first call builds the adapter and layout manager. Later calls keep the existing
        // adapter, refresh its data and replay the layout animation.
        if(mRecyclerView.getAdapter()==null){
            ArrayList<Categorias> categorias = fillCategories();
            SemanaSantaPublicacionesAdapter adapter = new SemanaSantaPublicacionesAdapter(this, categorias);

            final LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation);
            mRecyclerView.setLayoutAnimation(controller);

            // The grid's column count comes from Utils.calculateNoOfColumns.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), Utils.calculateNoOfColumns());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(adapter);
        }
        else{
            final LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(getApplicationContext(),R.anim.recycler_view_animation);
            mRecyclerView.setLayoutAnimation(controller);
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mRecyclerView.scheduleLayoutAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fallas_llibrets);

        setTitle(R.string.semana_santa_publicaciones);

        new GetCarteles(this).execute();
        mRecyclerView = findViewById(R.id.recyclerView);
        viewFlipper = findViewById(R.id.viewFlipper);
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.nestedLayout);
        // No refresh listener is set on this screen, so the pull gesture is turned off.
        swipeRefreshLayout.setEnabled(false);

        this.setUpRecyclerView();
    }

    @Override
    public void setActionBar() {
        super.setActionBar();
        // The transparent action bar lets the collapsing toolbar's header image show through.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsingToolbar);
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
        final AppBarLayout appBarLayout = this.findViewById(R.id.appBar);

        // Show the title only while the toolbar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // These fields persist across callbacks. isShow records whether the title is currently
            // set, and a scrollRange of -1 means the range has not been read yet.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read once, on the first callback, and cached for every
                // later one.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 (expanded) to -scrollRange (fully collapsed). For
                // example, with scrollRange 300, an offset of -300 sums to 0 and the title is
                // shown. A later offset of -200 hides it again.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(getApplicationContext().getString(R.string.semana_santa_publicaciones));
                    isShow = true;
                } else if (isShow) {
                    // The title becomes a single space. isShow ensures this reset happens once per
                    // collapse, not on every scroll callback.
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * The class is inner, not static, so findViewById in onPostExecute resolves against the
     * enclosing activity. The stored activity serves as the context for the service, the language
     * lookup and Glide.
     */
    public class GetCarteles extends AsyncTask<Void, Void, List<Cartel>> {
        private Activity semanaSantaPublicacionesActivity;

        public GetCarteles(Activity activity) {
            semanaSantaPublicacionesActivity = activity;
        }

        @Override
        public List<Cartel> doInBackground(Void... voids) {
            FallasService fallasService = LanzaderaRestAdapter.build(semanaSantaPublicacionesActivity).create(FallasService.class);
            try {
                return fallasService.getCarteles().execute().body();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(List<Cartel> listCarteles) {
            // A failed fetch returns here, leaving the previous URLs and header image as they
            // were.
            if (listCarteles == null) {
                return;
            }
            // The shared list is cleared before refilling, so it holds only this response's
            // entries, in response order.
            getCategoriasUrl().clear();
            for (Cartel cartel : listCarteles) {
                // Only carteles whose fiesta is "SSM" are kept. A language int of LANGUAGE_VA_INDEX
                // selects getCartelVa, any other value getCartelEs.
                if ("SSM".equals(cartel.getFiesta())) {
                    if (LocaleUtils.getLangInt(semanaSantaPublicacionesActivity) == Language.LANGUAGE_VA_INDEX) {
                        getCategoriasUrl().add(cartel.getCartelVa());
                    } else {
                        getCategoriasUrl().add(cartel.getCartelEs());
                    }
                }
            }

            // If no poster matched, the method returns and no header image is loaded.
            String[] CAROUSIMAGENES = (String[]) getCategoriasUrl().toArray(new String[0]);
            if (CAROUSIMAGENES.length == 0) {
                return;
            }

            AppCompatImageView appCompatImageView = findViewById(R.id.image_background);
            // Only the first matching URL is shown in the header.
            com.bumptech.glide.Glide.with(semanaSantaPublicacionesActivity).load(CAROUSIMAGENES[0]).into(appCompatImageView);

        }
    }
}
