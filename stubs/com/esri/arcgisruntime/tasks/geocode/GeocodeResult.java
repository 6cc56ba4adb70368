// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.tasks.geocode.GeocodeResult.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Point;

public class GeocodeResult {
  private final String mLabel;
  private final Point mDisplayLocation;

  GeocodeResult(String label, Point displayLocation) { mLabel = label; mDisplayLocation = displayLocation; }

  public String getLabel() { return mLabel; }

  public Point getDisplayLocation() { return mDisplayLocation; }
}
