// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.geometry.Geometry,
// only what the portal JSON adapters call: a geometry read from its JSON.
package com.esri.arcgisruntime.geometry;

public class Geometry {
  private final String mJson;

  protected Geometry(String json) { mJson = json; }

  public static Geometry fromJson(String json) { return new Geometry(json); }

  public String toJson() { return mJson; }
}
