/*
 * Shows a grid with two categories and a header image picked at random from five drawables.
 * onCreate loads the layout, sets the header, finds the views, turns off pull-to-refresh and then
 * calls setUpRecyclerView. setUpRecyclerView switches the flipper to the list and either binds a
 * new adapter or replays the animation on the one already set. setActionBar makes the action bar
 * transparent and shows the collapsing toolbar title only while the app bar is fully collapsed.
 */
package es.dravafen.lanzadera.activities;

import android.graphics.drawable.ColorDrawable;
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
import es.dravafen.lanzadera.adapter.FallasLlibretsAdapter;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;
import java.util.Random;

public class FallasLlibretsActivity extends BaseActivity {

    static {
        // Runs once when the class loads, so vector drawable resources can be used through
        // AppCompat in every instance.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * categoriasName and categoriasIcon are parallel arrays: index i of each describes the same
     * category. fillCategories loops over categoriasName's length, so categoriasIcon must be at
     * least as long or indexing throws.
     */
    private final int[] categoriasName = {R.string.fallas_llibrets_gran,R.string.fallas_llibrets_infantil};
    private final int[] categoriasIcon = {R.drawable.falla_municipal_llibret,R.drawable.falla_municipal_infantil_llibret};
    /**
     * Candidate header images; onCreate shows one per launch.
     */
    private final int[] headerLogo = {R.drawable.fallas_2024_1, R.drawable.fallas_2024_2, R.drawable.fallas_2024_3, R.drawable.fallas_2024_4, R.drawable.fallas_2024_5};

    //vistas
    private ViewFlipper viewFlipper;
    private RecyclerView mRecyclerView;


    //Rellena las categorías para mostrar
    private ArrayList<Categorias> fillCategories(){
        // Builds one Categorias per index with id i, the matching icon, the resolved text and the
        // orange color. For example, i = 1 gives id 1 with the second icon and the second string.
        ArrayList<Categorias> retorno = new ArrayList<Categorias>();

        for (int i=0; i != categoriasName.length; i++) {
            Categorias category = new Categorias(i,categoriasIcon[i],getResources().getString(categoriasName[i]),R.color.orange);
            retorno.add(category);
        }

        return retorno;
    }

    /**
     * Establece el recycler con cada categoria
     */
    private void setUpRecyclerView(){
        // Child 2 is the same child LauncherApps shows after a successful load.
        viewFlipper.setDisplayedChild(2);

        // The adapter is null only the first time, so the categories are built once and later
        // calls only refresh the list.
        if(mRecyclerView.getAdapter() == null){
            ArrayList<Categorias> categForBind = fillCategories();
            FallasLlibretsAdapter nea = new FallasLlibretsAdapter(this, categForBind);

            //Seteo las animaciones
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getApplicationContext(),R.anim.recycler_view_animation);
            // The layout animation is set before the adapter so that the first layout of the items
            // animates.
            mRecyclerView.setLayoutAnimation(animation);
            // Con esto centro el recycler

            mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), Utils.calculateNoOfColumns()));
            mRecyclerView.setAdapter(nea);
        }else {
            //Seteo las animaciones
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getApplicationContext(),R.anim.recycler_view_animation);
            mRecyclerView.setLayoutAnimation(animation);
            // notifyDataSetChanged rebinds the existing items, and scheduleLayoutAnimation replays
            // the entry animation on the next layout pass.
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mRecyclerView.scheduleLayoutAnimation();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fallas_llibrets);
        setTitle(R.string.fallas_llibrets);

        // nextInt(length) returns 0 to 4 for five logos, so the index is always in range.
        int randomResource = new Random().nextInt(headerLogo.length);

        //Carga el logo del header aleatoriamente
        AppCompatImageView headerImage = findViewById(R.id.image_background);
        headerImage.setImageResource(headerLogo[randomResource]);

        //Recycler View donde se cargan las categorias de los llibrets
        mRecyclerView = findViewById(R.id.recyclerView);
        //Contiene el recycler y la pantalla de carga
        viewFlipper = findViewById(R.id.viewFlipper);

        //Swip reefresh layout, no se usa
        SwipeRefreshLayout mSwipeRefresh = findViewById(R.id.nestedLayout);
        // Disabled so that a pull gesture does nothing on this screen.
        mSwipeRefresh.setEnabled(false);

        // Must run after the lookups above, because it uses viewFlipper and mRecyclerView.
        setUpRecyclerView();
    }

    @Override
    public void setActionBar(){
        super.setActionBar();

        // Transparent so the header image under the collapsing toolbar stays visible.
        this.getSupportActionBar().setBackgroundDrawable( new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));

        AppBarLayout appBarLayout = findViewById(R.id.appBar);
        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbar);
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the title is currently set. scrollRange starts at -1 as "not
            // measured" and is read once on the first callback.
            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset is 0 when the bar is expanded and falls to -scrollRange when it
                // is fully collapsed. With a range of 300, an offset of -300 gives 0 and shows the
                // title. A later offset of -120 then blanks the title once, because isShow is
                // true.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(getApplicationContext().getString(R.string.fallas_llibrets));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }
}
