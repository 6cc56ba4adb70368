// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.geometry.Polyline,
// its paths of points (a feature service's line features).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Polyline extends Geometry {
  private final List<List<Point>> mParts;

  public Polyline(List<List<Point>> parts, SpatialReference spatialReference) {
    super(spatialReference);
    mParts = Collections.unmodifiableList(new ArrayList<>(parts));
  }

  public List<List<Point>> getParts() { return mParts; }

  @Override public Envelope getExtent() {
    PointCollection all = new PointCollection(getSpatialReference());
    for (List<Point> part : mParts) all.addAll(part);
    return new Polygon(all).getExtent();
  }
}
