/*
 * Shows the device's incidences in a pull-to-refresh staggered grid. onCreate binds the views,
 * starts the refresh spinner and calls loadItems, which reads the device id from Preferences and
 * runs a GetIncidences task. The task fetches the list over REST off the UI thread, and
 * onPostExecute passes it to fillIncidencesAsync, which rebuilds the grid on the UI thread and
 * stops the spinner. A swipe to refresh repeats the same path.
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
import es.dravafen.lanzadera.adapter.MyIncidenciasAdapter;
import es.dravafen.lanzadera.cliente.LanzaderaRestAdapter;
import es.dravafen.lanzadera.service.IncidencesService;
import es.dravafen.lanzadera.types.IncidenciaResponse;
import es.dravafen.lanzadera.utils.Preferences;
import es.dravafen.lanzadera.utils.Utils;

import java.io.IOException;
import java.util.List;

public class MyIncidencesActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void fillIncidencesAsync(List<IncidenciaResponse> incidenciaResponses) {
        // The list is set on the UI thread from a background thread
        new Thread(() -> runOnUiThread(() -> setUpRecycler(incidenciaResponses))).start();

    }


    private void setUpRecycler(List<IncidenciaResponse> incidenciaResponses) {
        setUpRecyclerView(incidenciaResponses);
    }




    /**
     * Static nested task; it reaches the activity only through the reference given to its
     * constructor.
     */
    public static class GetIncidences extends AsyncTask<Void, Void, List<IncidenciaResponse>> {
        private MyIncidencesActivity mActivity;
        private String idDispositivo;

        @Override
        public List<IncidenciaResponse> doInBackground(Void... voids) {
            IncidencesService incidencesService = LanzaderaRestAdapter.build(mActivity).create(IncidencesService.class);
            List<IncidenciaResponse> incidenciaResponses = null;
            try {
                // execute() runs the call synchronously on the task's worker thread; if it throws
                // IOException the trace is printed and null is returned and passed on to the
                // adapter unchanged.
                incidenciaResponses = incidencesService.getIncidences(idDispositivo).execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return incidenciaResponses;
        }

        @Override
        public void onPostExecute(List<IncidenciaResponse> incidenciaResponses) {
            // onPostExecute runs on the UI thread once doInBackground returns.
            mActivity.fillIncidencesAsync(incidenciaResponses);
        }

        public GetIncidences(MyIncidencesActivity activity, String idDispositivo) {
            this.mActivity = activity;
            this.idDispositivo = idDispositivo;
        }

    }

    /**
     * Called by the swipe listener; the layout shows its own spinner during the pull, and
     * setUpRecyclerView turns it off.
     */
    private void reloadItems() {

        loadItems();

    }

    private void loadItems(){
        String idDispositivo = Preferences.getIdDispositivo(this);
        GetIncidences asyncTask = new GetIncidences(this, idDispositivo);
        asyncTask.execute();
    }

    /**
     * Creates a new adapter and layout manager on every load, so each refresh replaces the whole
     * list and replays the layout animation.
     */
    private void setUpRecyclerView(List<IncidenciaResponse> incidenciaResponses) {
        MyIncidenciasAdapter mAdapter = new MyIncidenciasAdapter(this, incidenciaResponses);
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation);
        mRecyclerView.setLayoutAnimation(controller);
        int gridColumns = Utils.calculateNoOfColumnsDevice();
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(gridColumns, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Ends the spinner started in onCreate or by a swipe.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_incidences);
        setTitle(R.string.title_mis_incidencias);
        mRecyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.nestedLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> reloadItems());
        // Keeps the spinner visible until the first load reaches setUpRecyclerView.
        swipeRefreshLayout.setRefreshing(true);
        loadItems();
    }
}
