/*
 * Passes each ArcGIS load status event, with the stored activity, to a static handler on one of
 * two activity classes chosen by the constructor's type.
 */
package es.dravafen.lanzadera.activities;

import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;

/**
 * Forwards load status changes to the activity selected by type.
 */
public final class LoadStatusDispatcher implements LoadStatusChangedListener {
    public final int type;
    public final BaseActivity activity;

    public LoadStatusDispatcher(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void loadStatusChanged(LoadStatusChangedEvent loadEvent) {
        // Type 0 casts to NearTransportActivity and every other value to NearUserDistanceActivity,
        // so the activity given must match its type or the cast throws ClassCastException.
        switch (type) {
            case  0: NearTransportActivity.onLoadStatusChanged((NearTransportActivity) activity,loadEvent); break;
            default: NearUserDistanceActivity.callLoadStatusChanged((NearUserDistanceActivity) activity,loadEvent);
        }
    }
}
