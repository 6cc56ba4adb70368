/*
 * Shows the Fallas posters in a grid. onCreate finds the RecyclerView and calls setUpRecyclerView,
 * which starts GetCarteles when no adapter is attached, or else replays the layout animation and
 * refreshes the existing adapter. GetCarteles fetches the posters on a background thread, keeps
 * the Fallas ones and stores the Valencian or Spanish URL for each in the static categoriasUrl. It
 * then builds the grid adapter on the main thread. The title and the action bar colour come from
 * the intent extras "title" and "color".
 */
package es.dravafen.lanzadera.activities;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.FallasCartelesAdapter;
import es.dravafen.lanzadera.cliente.LanzaderaRestAdapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.service.FallasService;
import es.dravafen.lanzadera.types.Cartel;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FallasCartelesActivity extends BaseActivity {

    /**
     * Assigned to the newly inflated view on every onCreate.
     */
    private RecyclerView mRecyclerView;

    /**
     * Static list shared by all instances; it is emptied before each refill.
     */
    private static List<String> categoriasUrl = new ArrayList<>();

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void setUpRecyclerView() {

        // Called right after setContentView, so a newly inflated view has no adapter and the fetch
        // branch runs.
        if (mRecyclerView.getAdapter() == null) {
            new GetCarteles(this).execute();
        } else {


            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation);


            mRecyclerView.setLayoutAnimation(animation);


            // The else branch only repaints existing data with the animation and does not fetch
            // again.
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mRecyclerView.scheduleLayoutAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fallas_carteles_activity);
        setTitle(getIntent().getStringExtra("title"));

        mRecyclerView = findViewById(R.id.recyclerView);
        setUpRecyclerView();


    }

    @Override
    public void setActionBar() {
        super.setActionBar();
        // The "color" extra is a color resource id, defaulting to android.R.color.white, which
        // getColor resolves to a colour value.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getApplicationContext().getResources().getColor(getIntent().getIntExtra("color", android.R.color.white))));
    }


    public class GetCarteles extends AsyncTask<Void, Void, List<Cartel>> {

        private Activity fallasActivity;

        public GetCarteles(Activity fallasActivity) {
            this.fallasActivity = fallasActivity;
        }

        @Override
        public List<Cartel> doInBackground(Void... param) {
            FallasService fallasService = LanzaderaRestAdapter.build(fallasActivity).create(FallasService.class);
            try {
                return fallasService.getCarteles().execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(List<Cartel> cartelList) {
            // A failed fetch leaves the grid without an adapter, and no error is shown.
            if (cartelList == null) {
                return;
            }
            categoriasUrl.clear(); // the list is static: a new visit starts it again
            for (Cartel cartel : cartelList) {
                if ("Fallas".equals(cartel.getFiesta())){
                    // When getLangInt returns LANGUAGE_VA_INDEX the getCartelVa URL is used,
                    // otherwise getCartelEs.
                    if (LocaleUtils.getLangInt(fallasActivity) == Language.LANGUAGE_VA_INDEX){
                        categoriasUrl.add(cartel.getCartelVa());
                    }else{
                        categoriasUrl.add(cartel.getCartelEs());
                    }
                }
            }
            // toArray hands the adapter a new array, so a later clear of the static list does not
            // change what it shows.
            FallasCartelesAdapter fallasCartelesAdapter = new FallasCartelesAdapter(fallasActivity, categoriasUrl.toArray(new String[0]));
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation);
            mRecyclerView.setLayoutAnimation(animation);
            // The number of grid columns comes from Utils.calculateNoOfColumns.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), Utils.calculateNoOfColumns()));
            mRecyclerView.setAdapter(fallasCartelesAdapter);
        }
    }


}
