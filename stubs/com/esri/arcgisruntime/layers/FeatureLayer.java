// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.layers.FeatureLayer.
// A layer over a ServiceFeatureTable that keeps its selected features; it has no legend entries and no extent
// while its table holds no features.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.concurrent.CompletedFuture;

import java.util.ArrayList;
import java.util.List;

public class FeatureLayer extends Layer {
  private final ServiceFeatureTable mTable;
  private final List<Feature> mSelected = new ArrayList<>();
  private long mRefreshInterval;

  public FeatureLayer(ServiceFeatureTable table) { mTable = table; }

  public ServiceFeatureTable getFeatureTable() { return mTable; }

  public long getRefreshInterval() { return mRefreshInterval; }

  public void setRefreshInterval(long millis) { mRefreshInterval = millis; }

  public void selectFeature(Feature feature) { mSelected.add(feature); }

  public void clearSelection() { mSelected.clear(); }

  @Override protected void onLoad() {}

  @Override public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
    return CompletedFuture.of(ArrayList::new);
  }

  @Override public Envelope getFullExtent() { return null; }
}
