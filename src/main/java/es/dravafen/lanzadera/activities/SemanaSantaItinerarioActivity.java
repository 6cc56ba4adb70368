/*
 * Shows a list of itinerary entries, fetched from a REST service, in a staggered grid that the
 * user can pull to reload. onCreate turns the refresh spinner on and starts GetItinerario. Its
 * doInBackground builds the service through LanzaderaRestAdapter and runs the call on a worker
 * thread. Its onPostExecute then either shows an error or passes the list to fillItinerariosAsync,
 * which posts setUpRecyclerView to the UI thread. Each successful load builds a new adapter and
 * layout manager and stops the spinner.
 */
package es.dravafen.lanzadera.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.SemanaSantaItinerarioAdapter;
import es.dravafen.lanzadera.cliente.LanzaderaRestAdapter;
import es.dravafen.lanzadera.service.SemanaSantaIntinerarioService;
import es.dravafen.lanzadera.types.ItinerarioResponse;
import es.dravafen.lanzadera.utils.Utils;

import java.io.IOException;
import java.util.List;

public class SemanaSantaItinerarioActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    static {
        // Allow vector drawables to be loaded from resources on older platforms
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_semana_santa_itinerario);

        setTitle(R.string.semana_santa_itinerario);

        mRecyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.nestedLayout);
        // Each pull starts a new GetItinerario. The layout shows its own spinner for the gesture,
        // so nothing here turns it on again.
        swipeRefreshLayout.setOnRefreshListener(() -> loadItems());
        // The spinner is turned on before the first request and turned off in
        // setUpRecyclerView once a response has been handed over, or in onPostExecute if none came.
        swipeRefreshLayout.setRefreshing(true);

        this.loadItems();
    }

    private void loadItems(){
        new GetItinerario(this).execute();
    }

    /**
     * The new thread's only work is to queue setUpRecyclerView on the UI thread, so the views are
     * always touched from the main thread.
     */
    private void fillItinerariosAsync(List<ItinerarioResponse> response){
        new Thread(() -> runOnUiThread(() -> setUpRecyclerView(response))).start();
    }

    /**
     * Both the adapter and the layout manager are replaced on every call, so each refresh rebuilds
     * the grid from scratch and plays the layout animation on the new items.
     */
    private void setUpRecyclerView(List<ItinerarioResponse> response){
        SemanaSantaItinerarioAdapter adapter = new SemanaSantaItinerarioAdapter(this, response);

        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation);
        mRecyclerView.setLayoutAnimation(controller);

        // The column count comes from Utils.calculateNoOfColumnsDevice, and items stack
        // vertically.
        RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(Utils.calculateNoOfColumnsDevice(), StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);

        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The class is static and holds the activity explicitly, because it reads the activity's
     * private swipeRefreshLayout and calls its showError and fillItinerariosAsync methods.
     */
    public static class GetItinerario extends AsyncTask<Void, Void, List<ItinerarioResponse>> {
        private SemanaSantaItinerarioActivity mActivity;

        public GetItinerario(SemanaSantaItinerarioActivity activity) {
            mActivity = activity;
        }

        @Override
        public List<ItinerarioResponse> doInBackground(Void... voids) {
            SemanaSantaIntinerarioService itinerarioService =
                    LanzaderaRestAdapter.build(mActivity).create(SemanaSantaIntinerarioService.class);
            try {
                // execute() blocks until the response arrives, which is allowed here only because
                // doInBackground runs off the UI thread.
                return itinerarioService.getItinerario().execute().body();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed request yields null, which onPostExecute handles without building
                // an adapter.
                return null;
            }
        }

        @Override
        public void onPostExecute(List<ItinerarioResponse> listFallas) {
            // A null list comes from the IOException path. The spinner is stopped first. Then the
            // network check picks the message: with a connection the error is reported as
            // unexpected, and without one as no internet.
            if (listFallas == null) {
                mActivity.swipeRefreshLayout.setRefreshing(false);
                if (Utils.isNetworkAvailable(mActivity)) {
                    mActivity.showError(R.drawable.ic_alert, R.string.err_inesperado);
                } else {
                    mActivity.showError(R.drawable.ic_no_internet, R.string.err_no_internet);
                }
                return;
            }
            mActivity.fillItinerariosAsync(listFallas);
        }
    }
}
