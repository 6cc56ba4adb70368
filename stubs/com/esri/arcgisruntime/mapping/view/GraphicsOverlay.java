// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.mapping.view.GraphicsOverlay.
package com.esri.arcgisruntime.mapping.view;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay {
  private final List<Graphic> mGraphics = new ArrayList<>();
  private float mOpacity = 1f;

  public List<Graphic> getGraphics() { return mGraphics; }

  public float getOpacity() { return mOpacity; }

  public void setOpacity(float opacity) { mOpacity = opacity; }
}
