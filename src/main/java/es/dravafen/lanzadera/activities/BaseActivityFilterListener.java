/*
 * Forwards a no-argument callback and a filter adapter's item and delete clicks to static handlers
 * on CercaUserActivity or MapsSelectAreaActivity, passing the stored activity and source.
 */
package es.dravafen.lanzadera.activities;

import es.dravafen.lanzadera.adapter.FilterNearAdapter;
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener;

import java.util.List;

// Each callback casts the activity and source to the types its handler expects.
public final class BaseActivityFilterListener implements FilterNearAdapter.OnItemClickListener, FilterNearAdapter.OnDeleteClickListener, callback.NoArgCallback {
    public final BaseActivity activity;
    /**
     * onCallback casts this value to a listener, while the click callbacks cast it to a List, so
     * each instance serves only the callbacks that match what it was given.
     */
    public final Object source;

    public BaseActivityFilterListener(BaseActivity activity, Object source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onCallback() {
        CercaUserActivity.handleCallback((CercaUserActivity) activity, (AsyncTaskResponseListener) source);
    }

    @Override
    public boolean onDeleteClickListener(int position) {
        // The handler's boolean goes back to the adapter unchanged.
        return MapsSelectAreaActivity.onFilterDelete((MapsSelectAreaActivity) activity, (List) source, position);
    }

    @Override
    public void onItemClickListener(int position) {
        MapsSelectAreaActivity.onFilterItemClick((MapsSelectAreaActivity) activity, (List) source, position);
    }
}
