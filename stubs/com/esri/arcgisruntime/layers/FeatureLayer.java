// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.layers.FeatureLayer.
// A layer over a ServiceFeatureTable: loading it loads the table (in the background); its legend is its service's renderer (a simple renderer's
// label, or one entry per unique value), its full extent that of its features; it keeps its selected features.
// It keeps its refresh interval but does not query its service again.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.concurrent.ListenableTask;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

  @Override protected boolean loadsInBackground() { return true; }

  /** Loads the table (on the load's background thread). */
  @Override protected void onLoad() {
    mTable.loadAsync();
    if (mTable.getLoadStatus() != LoadStatus.LOADED) throw new IllegalStateException("feature table failed to load: " + mTable.getUri());
  }

  /** Done once the layer is done loading. */
  @Override public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
    ListenableTask<List<LegendInfo>> legend = new ListenableTask<>(() -> {
      if (getLoadStatus() != LoadStatus.LOADED) throw new IllegalStateException("layer not loaded: " + mTable.getUri());
      JsonObject renderer = mTable.getLayerInfo().getAsJsonObject("drawingInfo").getAsJsonObject("renderer");
      List<LegendInfo> entries = new ArrayList<>();
      if (renderer.has("uniqueValueInfos")) {
        for (JsonElement info : renderer.getAsJsonArray("uniqueValueInfos")) entries.add(new LegendInfo(info.getAsJsonObject().get("label").getAsString()));
      } else {
        entries.add(new LegendInfo(renderer.get("label").getAsString()));
      }
      return entries;
    });
    addDoneLoadingListener(legend);
    loadAsync();
    return legend;
  }

  @Override public Envelope getFullExtent() {
    if (getLoadStatus() != LoadStatus.LOADED || mTable.getFeatures().isEmpty()) return null;
    PointCollection corners = new PointCollection(mTable.getFeatures().get(0).getGeometry().getSpatialReference());
    for (Feature f : mTable.getFeatures()) {
      Envelope e = f.getGeometry().getExtent();
      corners.add(new Point(e.getXMin(), e.getYMin()));
      corners.add(new Point(e.getXMax(), e.getYMax()));
    }
    return new Polygon(corners).getExtent();
  }
}
