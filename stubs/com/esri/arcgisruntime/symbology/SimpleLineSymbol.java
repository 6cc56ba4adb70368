// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.symbology.SimpleLineSymbol.
package com.esri.arcgisruntime.symbology;

public class SimpleLineSymbol extends Symbol {
  public enum Style { SOLID, DASH, DOT, NULL }

  private final Style mStyle;
  private final int mColor;
  private final float mWidth;

  public SimpleLineSymbol() { this(Style.SOLID, 0xFF000000, 0.75f); }

  public SimpleLineSymbol(Style style, int color, float width) { mStyle = style; mColor = color; mWidth = width; }

  public Style getStyle() { return mStyle; }

  public int getColor() { return mColor; }

  public float getWidth() { return mWidth; }
}
