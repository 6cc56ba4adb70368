/*
 * Holds the ListenableFuture of a map identify operation together with the tapped Point, a
 * receiver and a companion object, and replays them into one of three static handlers when run.
 * The first constructor fixes the feature-layer path. The second takes its mode from the caller
 * and serves the touch-listener paths in NearTransportActivity and NearUserDistanceActivity.
 */
package es.dravafen.lanzadera.activities;

import android.view.KeyEvent;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.MapView;

public final class FutureRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final ListenableFuture future;
    public final Point point;
    /**
     * Declared as KeyEvent.Callback because Android Views and Activities both implement it, so one
     * slot holds either a MapView or a MapsLayerActivity; run casts it back according to the mode.
     */
    public final KeyEvent.Callback mapView;

    // FEATURE_LAYER case
    public FutureRunnable(ListenableFuture future, FeatureLayer featureLayer, Point point, MapsLayerActivity mapsLayerActivity) {
        // No case in run matches 2, so it reaches the default branch, which expects a FeatureLayer
        // receiver and a MapsLayerActivity.
        this.mode = 2;
        this.future = future;
        this.target = featureLayer;
        this.point = point;
        this.mapView = mapsLayerActivity;
    }

    // MAPVIEW / NEAR cases
    public FutureRunnable(DefaultMapViewOnTouchListener target, ListenableFuture future, MapView mapView, Point point, int mode) {
        this.mode = mode;
        this.target = target;
        this.future = future;
        this.mapView = mapView;
        this.point = point;
    }

    @Override
    public final void run() {
        final int executionMode = this.mode;
        final Point identifyPoint = this.point;
        final ListenableFuture identifyFuture = this.future;
        final KeyEvent.Callback activityOrMapView = this.mapView;
        final Object receiver = this.target;
        // Modes 0 and 1 cast the receiver to a touch-listener subclass and the companion to
        // MapView. If the second constructor is given any other mode, the call falls to the
        // feature-layer default, and its casts fail with ClassCastException.
        switch (executionMode) {
            case 0:
                NearTransportActivity$2.onIdentifyResult(
                        (NearTransportActivity$2) receiver,
                        identifyFuture,
                        (MapView) activityOrMapView,
                        identifyPoint);
                break;
            case 1:
                NearUserDistanceActivity$3.callIdentifyTapResult(
                        (NearUserDistanceActivity$3) receiver,
                        identifyFuture,
                        (MapView) activityOrMapView,
                        identifyPoint);
                break;
            default:
                MapsLayerActivity$initListeners$2.onIdentifyResult(
                        identifyFuture,
                        (FeatureLayer) receiver,
                        identifyPoint,
                        (MapsLayerActivity) activityOrMapView);
                break;
        }
    }
}
