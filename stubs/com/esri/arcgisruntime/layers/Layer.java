// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.layers.Layer.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.List;

public abstract class Layer extends Loadable {
  public abstract ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync();

  public abstract Envelope getFullExtent();
}
