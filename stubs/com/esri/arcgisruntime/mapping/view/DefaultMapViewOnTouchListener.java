// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener:
// turns touches on the map view into taps (onSingleTapConfirmed) and drags that pan the viewpoint.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DefaultMapViewOnTouchListener implements View.OnTouchListener {
  protected final Context mContext;
  protected final MapView mMapView;
  private final GestureDetector mDetector;

  public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
    mContext = context;
    mMapView = mapView;
    mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override public boolean onDown(MotionEvent e) { return true; }
      @Override public boolean onSingleTapConfirmed(MotionEvent e) { return DefaultMapViewOnTouchListener.this.onSingleTapConfirmed(e); }
      @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) { return DefaultMapViewOnTouchListener.this.onScroll(e1, e2, dx, dy); }
    });
  }

  @Override public boolean onTouch(View view, MotionEvent event) { return mDetector.onTouchEvent(event); }

  public boolean onSingleTapConfirmed(MotionEvent e) { return false; }

  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    mMapView.panBy(distanceX, distanceY);
    return true;
  }
}
