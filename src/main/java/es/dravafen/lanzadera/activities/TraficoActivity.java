/*
 * Shows a list of nearby traffic items that the inner GetTrafico task fetches off the main thread
 * through DataLayer.getNearTransport. The task's result is placed in a RecyclerView inside a
 * ViewFlipper. A swipe-to-refresh gesture starts a new GetTrafico, and onPostExecute either fills
 * the list or shows a status message chosen from the first element or from network availability.
 * Tapping an item opens the traffic map viewer zoomed to that item's bounding box. The map menu
 * action and the in-layout map button open the same viewer with no extent. The title and the
 * accent colour both come from the launching intent.
 */
package es.dravafen.lanzadera.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.TraficoAdapter;
import es.dravafen.lanzadera.cliente.Client;
import es.dravafen.lanzadera.data.DataLayer;
import es.dravafen.lanzadera.types.MapsServices;
import es.dravafen.lanzadera.types.Transporte;
import es.dravafen.lanzadera.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class TraficoActivity extends BaseActivity {

    private MapsServices traficoService;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Child 0 is shown while data is loading and child 2 once a result has arrived.
     */
    private ViewFlipper viewFlipper;
    private String activityTitle;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources, and is set once when
        // the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trafico);
        //Intent
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        activityTitle = title;
        // The "color" extra is a colour resource id, not a colour value, so it is resolved through
        // getResources().getColor() before use; it defaults to white.
        final int color = intent.getIntExtra("color", android.R.color.white);
        //Asignar title
        setTitle(title);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.mercadosList);
        mSwipeRefreshLayout.setColorSchemeColors(getApplicationContext().getResources().getColor(color));
        // A refresh switches back to the loading child, shows the spinner and starts a fresh
        // GetTrafico task, because an AsyncTask instance cannot be executed twice.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            viewFlipper.setDisplayedChild(0);
            mSwipeRefreshLayout.setRefreshing(true);
            new GetTrafico(getApplicationContext()).execute(getApplicationContext());
        });
        // The first load runs without the spinner; onPostExecute still clears the refreshing state
        // either way.
        new GetTrafico(getApplicationContext()).execute(getApplicationContext());
        customMenuItemSelected();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the Menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.menu_trafico, menu);
        MenuItem actionMenuItem = menu.findItem(R.id.action_parent);
        // The inflated menu contains an action_parent item that this screen hides, so only the
        // other items show.
        actionMenuItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Wires the map button in the layout to the same viewer as the action-bar item and always
     * returns true.
     */
    public boolean customMenuItemSelected() {
        LinearLayout btnMapa = (LinearLayout) findViewById(R.id.item_menu_mapa);
        btnMapa.setOnClickListener(view -> {
            openRealTimeTraffic();
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_map) {
            openRealTimeTraffic();
        }
        // The map action does not consume the event; the result still comes from the superclass
        // handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setActionBar() {
        super.setActionBar();
        // Re-reads the colour extra here because setActionBar is an override called by
        // BaseActivity, and it may run before onCreate has stored anything.
        final int color = getIntent().getIntExtra("color", android.R.color.white);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getApplicationContext().getResources().getColor(color)));
    }

    private void openRealTimeTraffic() {
        String url = "https://geoportal.municipality.example/portal/apps/webappviewer/index.html?id=YOUR_WEBAPP_ID";
        Utils.openUrl(this, url);
    }

    private void openTrafficMap(Transporte transporte) {
        // Strips the POLYGON wrapper and splits the ring into points. For example, "POLYGON ((1 2,
        // 3 2, 3 4, 1 4, 1 2))" gives points[0] = "1 2" and points[2] = "3 4", which become the
        // extent "1;2;3;4;4326".
        String[] posiciones = transporte.getBbox().replace("POLYGON ((", "").replace("))", "").split(", ");
        StringBuilder toUrl = new StringBuilder();
        if (posiciones.length > 0) {
            String[] esquinaInfIzda = posiciones[0].trim().split(" ");
            toUrl.append(esquinaInfIzda[0]);
            toUrl.append(";");
            toUrl.append(esquinaInfIzda[1]);
            // With fewer than three points, only the first corner is written, and the extent has
            // two coordinates before the final field.
            if (posiciones.length > 2) {
                String[] esquinaSupDcha = posiciones[2].trim().split(" ");
                toUrl.append(";");
                toUrl.append(esquinaSupDcha[0]);
                toUrl.append(";");
                toUrl.append(esquinaSupDcha[1]);
            }
        }
        toUrl.append(";4326");
        String url = "https://geoportal.municipality.example/portal/apps/webappviewer/index.html?id=YOUR_WEBAPP_ID&extent=" + toUrl.toString();
        Utils.openUrl(this, url);
    }

    @SuppressLint("StaticFieldLeak")
    public class GetTrafico extends AsyncTask<Context, Void, Collection<Transporte>> {

        private final Context mContext;
        private ArrayList<Transporte> transport_elements;

        public GetTrafico(Context applicationContext) {
            super();
            // stores App Context
            mContext = applicationContext;
        }

        /**
         * Ignores the varargs context and uses the stored mContext for the lookup. The null return
         * inside the catch makes onPostExecute take its network-dependent error branch.
         */
        @Override
        public Collection<Transporte> doInBackground(Context... context) {
            //RETURN List of TransportServices
            Collection<Transporte> transportServicesList = DataLayer.getNearTransport(mContext, null, Utils.NEAR_TRAFICO, 0);
            Client client = new Client();
            try {
                Type collectionType = new TypeToken<Collection<MapsServices>>() {
                }.getType();
                Log.d("Aqui", "Aqui" + collectionType);
                return transportServicesList;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the main thread. A non-null result always switches to the content child and
         * binds the adapter, even when a status message is also shown.
         */
        @Override
        public void onPostExecute(Collection<Transporte> result) {
            super.onPostExecute(result);
            // hide refreshing indicator
            mSwipeRefreshLayout.setRefreshing(false);

            //Provide data to adapter
            if (result != null) {
                transport_elements = new ArrayList<Transporte>();
                transport_elements.addAll(result);
                viewFlipper.setDisplayedChild(2);
                // Only the first element is checked. When its bbox is blank it carries a status
                // rather than traffic data: a null title or SIN_RESULTADOS shows the green
                // no-congestion message, NO_DISPONIBLE shows the red unavailable message, and any
                // other title shows that element's own mensaje in orange.
                if (transport_elements.size() > 0) {
                    if (transport_elements.get(0) != null && transport_elements.get(0).getBbox().trim().isEmpty()) {
                        if (null == transport_elements.get(0).getTitle()
                                || transport_elements.get(0).getTitle().equalsIgnoreCase("SIN_RESULTADOS")) {
                            //SIN CONGESTIÓN CERCA
                            showError(R.drawable.ic_traffic, getApplicationContext().getString(R.string.estado_trafico_sin_congestion_cerca), R.color.green);
                        } else if (transport_elements.get(0).getTitle().equalsIgnoreCase("NO_DISPONIBLE")) {
                            //ESTADO TRAFICO NO DISPONIBLE
                            showError(R.drawable.ic_traffic, getApplicationContext().getString(R.string.estado_trafico_no_disponible), R.color.red);
                        } else {
                            //MENSAJE DE ERROR
                            showError(R.drawable.ic_error, transport_elements.get(0).getMensaje(), R.color.orange);
                        }
                    }
                } else {
                    // An empty collection is treated as a failure of the external source.
                    showError(R.drawable.ic_traffic, getApplicationContext().getString(R.string.error_third_app), R.color.gray);
                }


                //Initialize Adapter
                TraficoAdapter mAdapter = new TraficoAdapter(getApplicationContext(), transport_elements);
                //Animation
                LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation (getApplicationContext(), R.anim.recycler_view_animation);
                mRecyclerView.setLayoutAnimation(animation);

                //Create Layout manager
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                mRecyclerView.setAdapter(mAdapter);

                //Provide Onclick listener
                mAdapter.setOnItemClickListener((position, obj) -> {
                                // Each tapped item opens the viewer at its own bounding box
                                // through openTrafficMap.
                                openTrafficMap(obj);
                            }
                );
            } else {
                // A null result is reported as a no-internet message when the device is offline,
                // and as an unexpected error otherwise.
                if (Utils.isNetworkAvailable(getApplicationContext())) {
                    showError(R.drawable.ic_alert, getApplicationContext().getString(R.string.err_inesperado), R.color.gray);
                } else {
                    showError(R.drawable.ic_no_internet, getApplicationContext().getString(R.string.err_no_internet), R.color.gray);
                }
            }
        }
    }
}
