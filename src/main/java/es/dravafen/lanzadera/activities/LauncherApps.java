/*
 * Loads third-party app entries in the background, marks each as installed or not, and shows them
 * in a grid. Both onCreate and a pull-to-refresh start a GetThirdApps task. On its first run the
 * task fetches the entries through DataLayer. After that it only rechecks the install state of the
 * cached entries. onPostExecute stores the result in thirdApps and binds a fresh adapter, or shows
 * an error chosen by network availability. thirdApps is the state the activity and the task share.
 */
package es.dravafen.lanzadera.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.LauncherAppsAdapter;
import es.dravafen.lanzadera.data.DataLayer;
import es.dravafen.lanzadera.types.ThirdApps;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;

public class LauncherApps extends BaseActivity {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ViewFlipper viewFlipper;
    private RecyclerView gridView;
    /**
     * Null until the first load returns entries. Once it is set, later loads skip DataLayer and
     * reuse this collection.
     */
    private Collection<ThirdApps> thirdApps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_apps);

        viewFlipper = findViewById(R.id.viewFlipper);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefresh);
        gridView = findViewById(R.id.appsGrid);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));

        // A pull calls startLoading, which shows the flipper's child 0 again and reloads.
        mSwipeRefreshLayout.setOnRefreshListener(() -> startLoading());

        // First load when the screen opens. The context is handed to the task as its only
        // parameter.
        new LauncherApps.GetThirdApps().execute(getApplicationContext());
    }

    @Override
    public void setActionBar(){
        super.setActionBar();

        this.getSupportActionBar().setBackgroundDrawable( new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));

        AppBarLayout appBarLayout = findViewById(R.id.appBar);
        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbar);
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
        // Hidden while the collapsed title is shown and made visible again on expanding, so the
        // two headings never appear together.
        final TextView screenName = findViewById(R.id.activityAppsName);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(getApplicationContext().getString(R.string.apps));
                    screenName.setVisibility(View.GONE);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    screenName.setVisibility(View.VISIBLE);
                    isShow = false;
                }
            }
        });
    }



    /**
     * Lanza de nuevo la carga de las apps
     */
    private void startLoading(){
        viewFlipper.setDisplayedChild(0);
        // Keeps the refresh spinner running until onPostExecute stops it, whichever way the load
        // ends.
        mSwipeRefreshLayout.setRefreshing(true);

        new LauncherApps.GetThirdApps().execute(getApplicationContext());
    }

    /**
     * A non-static inner class, so it can read and write the activity's fields. The annotation
     * silences the lint warning this raises.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetThirdApps extends AsyncTask<Context, Void, Collection<ThirdApps>> {

        @Override
        public Collection<ThirdApps> doInBackground(Context... params) {
            // Only the first context passed to execute is used.
            final Context mContext = params[0];

            if(thirdApps == null){
                Collection<ThirdApps> load = DataLayer.getApps(mContext);
                // A null result from DataLayer is returned unchanged, and onPostExecute treats it
                // as a failed load.
                if(load != null){
                    //INFO: Comprueba si se han instalado apps externas desde que se abrió la Lanzadera
                    for(ThirdApps app: load){
                        // Recomputes the install state from the package name, so apps installed
                        // since the launcher opened are shown correctly.
                        app.setSTATE(Utils.isInstalled(getApplicationContext(),app.getPackageName()));
                    }
                }
                return load;
            }else{
                // Cached path: no fetch, only the install states are refreshed.
                for(ThirdApps app: thirdApps){
                    app.setSTATE(Utils.isInstalled(getApplicationContext(),app.getPackageName()));
                }
                return(thirdApps);
            }
        }

        @Override
        public void onPostExecute(Collection<ThirdApps> apps) {
            super.onPostExecute(apps);

            // Stopped before the branch, so the spinner ends on both success and error.
            mSwipeRefreshLayout.setRefreshing(false);

            if(apps != null){
                viewFlipper.setDisplayedChild(2);
                thirdApps = apps;
                // Copied into an ArrayList for the adapter; a new adapter replaces any earlier one
                // on each successful load.
                ArrayList<ThirdApps> aux = new ArrayList<>(thirdApps);

                LauncherAppsAdapter laa = new LauncherAppsAdapter(getApplicationContext(), aux);
                //Seteo las animaciones
                LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getApplicationContext(),R.anim.recycler_view_animation);
                gridView.setLayoutAnimation(animation);
                // Con esto centro el recycler

                gridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), Utils.calculateNoOfColumns()));
                gridView.setAdapter(laa);

            } else {
                // With a network available the failure is reported as unexpected; without one, the
                // no-internet message and icon are shown.
                if(Utils.isNetworkAvailable(getApplicationContext())){
                    showError(R.drawable.ic_alert,R.string.err_inesperado);
                }else{
                    showError(R.drawable.ic_no_internet,R.string.err_no_internet);
                }
            }
        }
    }

}
