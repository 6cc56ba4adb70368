// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.mapping.view.Callout:
// a view shown over the map view at a map location (placed from the map view's viewpoint).
package com.esri.arcgisruntime.mapping.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.geometry.Point;

public class Callout {
  private final MapView mMapView;
  private final FrameLayout mFrame;
  private View mContent;
  private Point mLocation;
  private boolean mShowing;

  Callout(MapView mapView) {
    mMapView = mapView;
    mFrame = new FrameLayout(mapView.getContext());
    mFrame.setVisibility(View.GONE);
    mapView.addView(mFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  public View getContent() { return mContent; }

  public void setContent(View content) {
    mFrame.removeAllViews();
    mContent = content;
    if (content != null) {
      if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
      mFrame.addView(content);
    }
  }

  public Point getLocation() { return mLocation; }

  public void setLocation(Point location) {
    mLocation = location;
    if (location != null) {
      android.graphics.Point screen = mMapView.locationToScreen(location);
      mFrame.setTranslationX(screen.x);
      mFrame.setTranslationY(screen.y);
    }
  }

  public boolean isShowing() { return mShowing; }

  public void show() { mShowing = true; mFrame.setVisibility(View.VISIBLE); }

  public void dismiss() { mShowing = false; mFrame.setVisibility(View.GONE); }
}
