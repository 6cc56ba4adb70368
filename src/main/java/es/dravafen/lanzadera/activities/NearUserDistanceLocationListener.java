/*
 * Links one NearUserDistanceActivity to two callbacks with no mode switch. A no-argument
 * notification runs callSearchOnClick, and each location change from the ArcGIS LocationDisplay is
 * passed with its event to callLocationChanged.
 */
package es.dravafen.lanzadera.activities;

import com.esri.arcgisruntime.mapping.view.LocationDisplay;

import callback.NoArgCallback;

public final class NearUserDistanceLocationListener implements LocationDisplay.LocationChangedListener, NoArgCallback {
    public final NearUserDistanceActivity activity;

    public NearUserDistanceLocationListener(NearUserDistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNotify() {
        // Forwards the activity reference captured at construction
        NearUserDistanceActivity.callSearchOnClick(activity);
    }

    @Override
    public final void onLocationChanged(LocationDisplay.LocationChangedEvent event) {
        // Forwards the activity reference captured at construction
        NearUserDistanceActivity.callLocationChanged(activity, event);
    }
}
