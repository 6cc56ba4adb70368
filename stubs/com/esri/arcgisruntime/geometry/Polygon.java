// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.geometry.Polygon, a single ring of points.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Polygon extends Geometry {
  private final List<Point> mPoints;

  public Polygon(PointCollection points) {
    super(points.getSpatialReference());
    mPoints = Collections.unmodifiableList(new ArrayList<>(points));
  }

  public List<Point> getPoints() { return mPoints; }

  @Override public Envelope getExtent() {
    double xMin = Double.NaN, yMin = Double.NaN, xMax = Double.NaN, yMax = Double.NaN;
    for (Point p : mPoints) {
      xMin = Double.isNaN(xMin) ? p.getX() : Math.min(xMin, p.getX());
      yMin = Double.isNaN(yMin) ? p.getY() : Math.min(yMin, p.getY());
      xMax = Double.isNaN(xMax) ? p.getX() : Math.max(xMax, p.getX());
      yMax = Double.isNaN(yMax) ? p.getY() : Math.max(yMax, p.getY());
    }
    return new Envelope(xMin, yMin, xMax, yMax, getSpatialReference());
  }
}
