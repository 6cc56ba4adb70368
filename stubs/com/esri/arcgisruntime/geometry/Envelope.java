// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.geometry.Envelope.
package com.esri.arcgisruntime.geometry;

public class Envelope extends Geometry {
  /**
   * Keeps x and y only, unlike the SDK's Envelope, which also has z and m.
   */
  private final double mXMin, mYMin, mXMax, mYMax;

  public Envelope(double xMin, double yMin, double xMax, double yMax, SpatialReference spatialReference) {
    super(spatialReference);
    mXMin = Math.min(xMin, xMax); mYMin = Math.min(yMin, yMax);
    mXMax = Math.max(xMin, xMax); mYMax = Math.max(yMin, yMax);
  }

  public double getXMin() { return mXMin; }
  public double getYMin() { return mYMin; }
  public double getXMax() { return mXMax; }
  public double getYMax() { return mYMax; }
  public double getWidth() { return mXMax - mXMin; }
  public double getHeight() { return mYMax - mYMin; }

  public Point getCenter() { return new Point((mXMin + mXMax) / 2, (mYMin + mYMax) / 2, getSpatialReference()); }

  @Override public Envelope getExtent() { return this; }
}
