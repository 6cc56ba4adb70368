// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.geometry.DatumTransformation.
// ETRS89 and WGS84 coincide at map precision, so the transformation between the supported references is the identity.
package com.esri.arcgisruntime.geometry;

public class DatumTransformation {
  private final SpatialReference mFrom;
  private final SpatialReference mTo;

  DatumTransformation(SpatialReference from, SpatialReference to) { mFrom = from; mTo = to; }

  public SpatialReference getInputSpatialReference() { return mFrom; }

  public SpatialReference getOutputSpatialReference() { return mTo; }
}
