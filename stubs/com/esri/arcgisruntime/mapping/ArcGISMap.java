// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.mapping.ArcGISMap.
// A map is a web map address, its operational layers and a Web Mercator spatial reference; it draws nothing,
// so loading it (on the main thread's next turn) loads its operational layers.
package com.esri.arcgisruntime.mapping;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.ArrayList;
import java.util.List;

public class ArcGISMap extends Loadable {
  private final String mUri;
  private final List<Layer> mOperationalLayers = new ArrayList<Layer>() {
    @Override public boolean add(Layer layer) {
      if (getLoadStatus() == com.esri.arcgisruntime.loadable.LoadStatus.LOADED) layer.loadAsync();
      return super.add(layer);
    }
  };

  public ArcGISMap(String uri) { mUri = uri; }

  public String getUri() { return mUri; }

  public SpatialReference getSpatialReference() { return SpatialReferences.getWebMercator(); }

  public List<Layer> getOperationalLayers() { return mOperationalLayers; }

  /** The load ends on the main thread's next turn, after the caller's own work, as the SDK's load of the web map over the network would. */
  @Override public void loadAsync() { new Handler(Looper.getMainLooper()).post(super::loadAsync); }

  @Override protected void onLoad() {
    for (Layer layer : mOperationalLayers) layer.loadAsync();
  }
}
