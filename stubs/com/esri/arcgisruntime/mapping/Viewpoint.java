// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.mapping.Viewpoint: a centre and a scale, or a target geometry.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

public class Viewpoint {
  private final Geometry mTargetGeometry;
  private final double mTargetScale;

  public Viewpoint(double latitude, double longitude, double scale) {
    this(new Point(longitude, latitude, SpatialReferences.getWgs84()), scale);
  }

  public Viewpoint(Point center, double scale) { mTargetGeometry = center; mTargetScale = scale; }

  public Viewpoint(Geometry geometry) { mTargetGeometry = geometry; mTargetScale = Double.NaN; }

  public Geometry getTargetGeometry() { return mTargetGeometry; }

  public double getTargetScale() { return mTargetScale; }
}
