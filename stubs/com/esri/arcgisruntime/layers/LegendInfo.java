// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.layers.LegendInfo.
package com.esri.arcgisruntime.layers;

public class LegendInfo {
  private final String mName;

  public LegendInfo(String name) { mName = name; }

  public String getName() { return mName; }
}
