// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.symbology.SimpleFillSymbol.
package com.esri.arcgisruntime.symbology;

public class SimpleFillSymbol extends Symbol {
  public enum Style { SOLID, NULL, CROSS, HORIZONTAL, VERTICAL }

  private final Style mStyle;
  private final int mColor;
  private final SimpleLineSymbol mOutline;

  public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) { mStyle = style; mColor = color; mOutline = outline; }

  public Style getStyle() { return mStyle; }

  public int getColor() { return mColor; }

  public SimpleLineSymbol getOutline() { return mOutline; }
}
