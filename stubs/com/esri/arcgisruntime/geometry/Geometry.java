// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.geometry.Geometry,
// what the portal JSON adapters call (a geometry read from its JSON) and what the map screens call: its spatial reference and extent.
package com.esri.arcgisruntime.geometry;

public class Geometry {
  private final String mJson;
  private final SpatialReference mSpatialReference;

  protected Geometry(String json) { mJson = json; mSpatialReference = null; }

  protected Geometry(SpatialReference spatialReference) { mJson = null; mSpatialReference = spatialReference; }

  public static Geometry fromJson(String json) { return new Geometry(json); }

  public String toJson() { return mJson; }

  public SpatialReference getSpatialReference() { return mSpatialReference; }

  public Envelope getExtent() { return null; }
}
