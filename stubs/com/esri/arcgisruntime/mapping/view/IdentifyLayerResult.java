// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.mapping.view.IdentifyLayerResult.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.data.GeoElement;
import com.esri.arcgisruntime.layers.Layer;

import java.util.List;

public class IdentifyLayerResult {
  private final Layer mLayer;
  private final List<GeoElement> mElements;

  IdentifyLayerResult(Layer layer, List<GeoElement> elements) { mLayer = layer; mElements = elements; }

  public Layer getLayerContent() { return mLayer; }

  public List<GeoElement> getElements() { return mElements; }
}
