// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.geometry.PointCollection.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;

public class PointCollection extends ArrayList<Point> {
  private final SpatialReference mSpatialReference;

  public PointCollection(SpatialReference spatialReference) { mSpatialReference = spatialReference; }

  public SpatialReference getSpatialReference() { return mSpatialReference; }
}
