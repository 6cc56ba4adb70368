// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.mapping.Basemap,
// only what the portal JSON adapters call: a basemap read from its web map JSON.
package com.esri.arcgisruntime.mapping;

public class Basemap {
  private final String mJson;

  private Basemap(String json) { mJson = json; }

  public static Basemap fromJson(String json) { return new Basemap(json); }

  public String toJson() { return mJson; }
}
