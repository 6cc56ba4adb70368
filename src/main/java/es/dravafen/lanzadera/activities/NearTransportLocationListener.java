/*
 * Forwards both location-display changes and a no-argument callback from a NearTransportActivity
 * to its static handlers, passing the instance captured at construction; each callback has a
 * single target, so no selector is kept.
 */
package es.dravafen.lanzadera.activities;

import com.esri.arcgisruntime.mapping.view.LocationDisplay;

public final class NearTransportLocationListener implements LocationDisplay.LocationChangedListener, callback.NoArgCallback {
    public final NearTransportActivity activity;

    public NearTransportLocationListener(NearTransportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback() {
        NearTransportActivity.handleCallback(activity);
    }

    @Override
    public void onLocationChanged(LocationDisplay.LocationChangedEvent event) {
        NearTransportActivity.handleLocationChanged(activity, event);
    }
}
