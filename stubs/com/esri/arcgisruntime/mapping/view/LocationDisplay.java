// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.mapping.view.LocationDisplay,
// fed by Android's LocationManager (GPS and network providers): each fix fires the location-changed listeners.
package com.esri.arcgisruntime.mapping.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.location.LocationDataSource;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * Reads fixes from Android's LocationManager, keeps the latest as a WGS84 position, and hands each
 * fix to the map view and the listeners. Unlike the SDK, it draws no location symbol and never
 * rotates the map, so NAVIGATION and COMPASS_NAVIGATION only recentre the map, as RECENTER does.
 */
public class LocationDisplay {
  public enum AutoPanMode { OFF, RECENTER, NAVIGATION, COMPASS_NAVIGATION }

  public interface LocationChangedListener {
    void onLocationChanged(LocationChangedEvent event);
  }

  public static class LocationChangedEvent extends EventObject {
    private final LocationDataSource.Location mLocation;

    LocationChangedEvent(Object source, LocationDataSource.Location location) {
      super(source);
      mLocation = location;
    }

    public LocationDataSource.Location getLocation() { return mLocation; }
  }

  private final MapView mMapView;
  private final List<LocationChangedListener> mListeners = new ArrayList<>();
  private AutoPanMode mAutoPanMode = AutoPanMode.OFF;
  private float mNavigationPointHeightFactor;
  private double mInitialZoomScale = 10000;
  private boolean mStarted;
  private LocationDataSource.Location mLocation;
  private final LocationListener mAndroidListener = new LocationListener() {
    @Override public void onLocationChanged(Location location) { onFix(location); }
    @Override public void onStatusChanged(String provider, int status, Bundle extras) {}
    @Override public void onProviderEnabled(String provider) {}
    @Override public void onProviderDisabled(String provider) {}
  };

  LocationDisplay(MapView mapView) { mMapView = mapView; }

  public void addLocationChangedListener(LocationChangedListener listener) { mListeners.add(listener); }

  public boolean removeLocationChangedListener(LocationChangedListener listener) { return mListeners.remove(listener); }

  public AutoPanMode getAutoPanMode() { return mAutoPanMode; }

  public void setAutoPanMode(AutoPanMode mode) { mAutoPanMode = mode; }

  public float getNavigationPointHeightFactor() { return mNavigationPointHeightFactor; }

  /**
   * The factor is only stored here; in the SDK it sets how high on the view the location symbol
   * sits in navigation mode.
   */
  public void setNavigationPointHeightFactor(float factor) { mNavigationPointHeightFactor = factor; }

  public double getInitialZoomScale() { return mInitialZoomScale; }

  public void setInitialZoomScale(double scale) { mInitialZoomScale = scale; }

  public boolean isStarted() { return mStarted; }

  public LocationDataSource.Location getLocation() { return mLocation; }

  public Point getMapLocation() { return mLocation == null ? null : mLocation.getPosition(); }

  /** Starts listening to the GPS and network providers; without location permission it stays stopped. */
  @SuppressLint("MissingPermission")
  public void startAsync() {
    if (mStarted) return;
    LocationManager manager = (LocationManager) mMapView.getContext().getSystemService(Context.LOCATION_SERVICE);
    try {
      Location last = null;
      for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
        if (!manager.getAllProviders().contains(provider)) continue;
        manager.requestLocationUpdates(provider, 1000L, 0f, mAndroidListener, Looper.getMainLooper());
        Location l = manager.getLastKnownLocation(provider);
        if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
      }
      mStarted = true;
      if (last != null) onFix(last);
    } catch (SecurityException e) {
      mStarted = false;
    }
  }

  public void stop() {
    if (!mStarted) return;
    mStarted = false;
    ((LocationManager) mMapView.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mAndroidListener);
  }

  private void onFix(Location location) {
    boolean first = mLocation == null;
    mLocation = new LocationDataSource.Location(
        new Point(location.getLongitude(), location.getLatitude(), SpatialReferences.getWgs84()), location.getAccuracy());
    if (first || mAutoPanMode != AutoPanMode.OFF) {
      mMapView.setViewpoint(new com.esri.arcgisruntime.mapping.Viewpoint(mLocation.getPosition(), first ? mInitialZoomScale : mMapView.getMapScale()));
    }
    LocationChangedEvent event = new LocationChangedEvent(this, mLocation);
    for (LocationChangedListener l : new ArrayList<>(mListeners)) l.onLocationChanged(event);
  }
}
