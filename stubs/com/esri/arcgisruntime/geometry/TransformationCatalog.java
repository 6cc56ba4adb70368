// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.geometry.TransformationCatalog.
package com.esri.arcgisruntime.geometry;

public final class TransformationCatalog {
  private TransformationCatalog() {}

  public static DatumTransformation getTransformation(SpatialReference inputSpatialReference, SpatialReference outputSpatialReference) {
    return new DatumTransformation(inputSpatialReference, outputSpatialReference);
  }
}
