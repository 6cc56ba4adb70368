// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult.
package com.esri.arcgisruntime.mapping.view;

import java.util.List;

public class IdentifyGraphicsOverlayResult {
  private final GraphicsOverlay mOverlay;
  private final List<Graphic> mGraphics;

  IdentifyGraphicsOverlayResult(GraphicsOverlay overlay, List<Graphic> graphics) { mOverlay = overlay; mGraphics = graphics; }

  public GraphicsOverlay getGraphicsOverlay() { return mOverlay; }

  public List<Graphic> getGraphics() { return mGraphics; }
}
