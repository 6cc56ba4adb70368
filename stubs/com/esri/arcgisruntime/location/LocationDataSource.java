// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.location.LocationDataSource, only its Location (a WGS84 position).
package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.geometry.Point;

public abstract class LocationDataSource {
  public static class Location {
    private final Point mPosition;
    private final double mHorizontalAccuracy;

    public Location(Point position, double horizontalAccuracy) { mPosition = position; mHorizontalAccuracy = horizontalAccuracy; }

    public Point getPosition() { return mPosition; }

    public double getHorizontalAccuracy() { return mHorizontalAccuracy; }
  }
}
