// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.mapping.view.Graphic.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.HashMap;
import java.util.Map;

public class Graphic {
  private Geometry mGeometry;
  private final Map<String, Object> mAttributes = new HashMap<>();
  private Symbol mSymbol;

  public Graphic() {}

  public Graphic(Geometry geometry) { mGeometry = geometry; }

  public Graphic(Geometry geometry, Symbol symbol) { mGeometry = geometry; mSymbol = symbol; }

  public Graphic(Geometry geometry, Map<String, Object> attributes, Symbol symbol) {
    this(geometry, symbol);
    if (attributes != null) mAttributes.putAll(attributes);
  }

  public Geometry getGeometry() { return mGeometry; }

  public void setGeometry(Geometry geometry) { mGeometry = geometry; }

  public Map<String, Object> getAttributes() { return mAttributes; }

  public Symbol getSymbol() { return mSymbol; }

  public void setSymbol(Symbol symbol) { mSymbol = symbol; }

  /** A point graphic's callout sits on the point; any other on the tapped location. */
  public Point computeCalloutLocation(Point tapLocation, MapView mapView) {
    return mGeometry instanceof Point ? (Point) mGeometry : tapLocation;
  }
}
