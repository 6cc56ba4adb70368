// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.mapping.view.MapView.
// A plain Android view (it draws no map) that holds its map, viewpoint, graphics overlays, callout and location display,
// and converts screen points to map points and back from its viewpoint: a Web Mercator centre and a scale
// (96 dpi, as the SDK counts it).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.GeoElement;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.internal.concurrent.CompletedFuture;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its viewpoint as a Web Mercator centre and a scale with no rotation, and works out screen
 * positions, map positions and identify hits from these. Unlike the SDK's view, which renders and
 * animates, it applies each viewpoint at once, and pause and resume only stop and restart the
 * location display.
 */
public class MapView extends FrameLayout {
  private static final double METERS_PER_PIXEL_AT_SCALE_1 = 0.0254 / 96;

  private ArcGISMap mMap;
  private final List<GraphicsOverlay> mGraphicsOverlays = new ArrayList<>();
  private final LocationDisplay mLocationDisplay = new LocationDisplay(this);
  private final Callout mCallout;
  private Point mCenter = new Point(0, 0, SpatialReferences.getWebMercator());
  private double mScale = 100000000;
  private OnTouchListener mOnTouchListener;
  private Envelope mPendingExtent;
  private double mPendingPadding;

  public MapView(Context context) { this(context, null); }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mCallout = new Callout(this);
  }

  public ArcGISMap getMap() { return mMap; }

  public void setMap(ArcGISMap map) {
    mMap = map;
    if (map != null) map.loadAsync();
  }

  public SpatialReference getSpatialReference() { return SpatialReferences.getWebMercator(); }

  public List<GraphicsOverlay> getGraphicsOverlays() { return mGraphicsOverlays; }

  public LocationDisplay getLocationDisplay() { return mLocationDisplay; }

  public Callout getCallout() { return mCallout; }

  public OnTouchListener getOnTouchListener() { return mOnTouchListener; }

  @Override public void setOnTouchListener(OnTouchListener listener) {
    mOnTouchListener = listener;
    super.setOnTouchListener(listener);
  }

  public double getMapScale() { return mScale; }

  public Point getCenter() { return mCenter; }

  public Viewpoint getCurrentViewpoint() { return new Viewpoint(mCenter, mScale); }

  public void setViewpoint(Viewpoint viewpoint) {
    Geometry target = viewpoint.getTargetGeometry();
    if (target instanceof Point) {
      mCenter = (Point) GeometryEngine.project(target, getSpatialReference());
      mPendingExtent = null;
      if (!Double.isNaN(viewpoint.getTargetScale())) mScale = viewpoint.getTargetScale();
    } else if (target != null) {
      fitExtent(target.getExtent(), 0);
    }
  }

  /**
   * The duration is ignored and the viewpoint is applied at once, whereas the SDK animates the
   * change over that many seconds.
   */
  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds) {
    return CompletedFuture.of(() -> { setViewpoint(viewpoint); return true; });
  }

  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint) { return setViewpointAsync(viewpoint, 0f); }

  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry, double padding) {
    return CompletedFuture.of(() -> { fitExtent(geometry.getExtent(), padding); return true; });
  }

  private void fitExtent(Envelope extent, double padding) {
    Envelope e = (Envelope) GeometryEngine.project(extent, getSpatialReference());
    mCenter = e.getCenter();
    // Before it has a size the view fits the extent once it gets one.
    mPendingExtent = getWidth() == 0 || getHeight() == 0 ? extent : null;
    mPendingPadding = padding;
    if (mPendingExtent != null) return;
    double w = Math.max(1, getWidth() - 2 * padding), h = Math.max(1, getHeight() - 2 * padding);
    double metersPerPixel = Math.max(e.getWidth() / w, e.getHeight() / h);
    if (metersPerPixel > 0) mScale = metersPerPixel / METERS_PER_PIXEL_AT_SCALE_1;
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (mPendingExtent != null && w > 0 && h > 0) fitExtent(mPendingExtent, mPendingPadding);
  }

  /** Moves the centre by a drag of so many pixels. */
  void panBy(float dxPixels, float dyPixels) {
    double r = mScale * METERS_PER_PIXEL_AT_SCALE_1;
    mCenter = new Point(mCenter.getX() + dxPixels * r, mCenter.getY() - dyPixels * r, getSpatialReference());
  }

  public Point screenToLocation(android.graphics.Point screenPoint) {
    double r = mScale * METERS_PER_PIXEL_AT_SCALE_1;
    return new Point(mCenter.getX() + (screenPoint.x - getWidth() / 2.0) * r,
        mCenter.getY() - (screenPoint.y - getHeight() / 2.0) * r, getSpatialReference());
  }

  public android.graphics.Point locationToScreen(Point mapPoint) {
    Point p = (Point) GeometryEngine.project(mapPoint, getSpatialReference());
    double r = mScale * METERS_PER_PIXEL_AT_SCALE_1;
    return new android.graphics.Point((int) Math.round(getWidth() / 2.0 + (p.getX() - mCenter.getX()) / r),
        (int) Math.round(getHeight() / 2.0 - (p.getY() - mCenter.getY()) / r));
  }

  /** The graphics of the overlay whose point lies within the tolerance (in dp) of the screen point, topmost first. */
  public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay overlay,
      android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly) {
    // returnPopupsOnly is ignored here, whereas the SDK keeps only elements that have pop-ups
    // enabled.
    return CompletedFuture.of(() -> {
      List<Graphic> hits = new ArrayList<>();
      double tolerancePx = tolerance * getResources().getDisplayMetrics().density;
      List<Graphic> graphics = overlay.getGraphics();
      for (int i = graphics.size() - 1; i >= 0; i--) {
        Graphic g = graphics.get(i);
        if (g.getGeometry() != null && hits(g.getGeometry(), screenPoint, tolerancePx)) hits.add(g);
      }
      return new IdentifyGraphicsOverlayResult(overlay, hits);
    });
  }

  /** The features of the feature layer within the tolerance (in dp) of the screen point, at most maximumResults (-1: all). */
  public ListenableFuture<IdentifyLayerResult> identifyLayerAsync(com.esri.arcgisruntime.layers.Layer layer,
      android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly, int maximumResults) {
    return CompletedFuture.of(() -> {
      List<GeoElement> hits = new ArrayList<>();
      double tolerancePx = tolerance * getResources().getDisplayMetrics().density;
      // Only a loaded FeatureLayer yields elements, and returnPopupsOnly is ignored; the SDK also
      // identifies other kinds of layer, such as map image layers.
      if (layer instanceof FeatureLayer && layer.getLoadStatus() == LoadStatus.LOADED) {
        for (Feature f : ((FeatureLayer) layer).getFeatureTable().getFeatures()) {
          if (maximumResults >= 0 && hits.size() >= maximumResults) break;
          if (hits(f.getGeometry(), screenPoint, tolerancePx)) hits.add(f);
        }
      }
      return new IdentifyLayerResult(layer, hits);
    });
  }

  boolean hits(Geometry geometry, android.graphics.Point screenPoint, double tolerancePx) {
    if (geometry instanceof Polyline) {
      for (List<Point> part : ((Polyline) geometry).getParts()) {
        for (int i = 1; i < part.size(); i++) {
          if (distanceToSegment(screenPoint, locationToScreen(part.get(i - 1)), locationToScreen(part.get(i))) <= tolerancePx) return true;
        }
      }
      return false;
    }
    // Any geometry other than a polyline, polygons included, counts as hit anywhere inside its
    // envelope's screen box plus the tolerance, whereas the SDK tests the geometry itself and its
    // symbol.
    Envelope e = geometry.getExtent();
    if (e == null) return false;
    android.graphics.Point min = locationToScreen(new Point(e.getXMin(), e.getYMin(), e.getSpatialReference()));
    android.graphics.Point max = locationToScreen(new Point(e.getXMax(), e.getYMax(), e.getSpatialReference()));
    return screenPoint.x >= Math.min(min.x, max.x) - tolerancePx && screenPoint.x <= Math.max(min.x, max.x) + tolerancePx
        && screenPoint.y >= Math.min(min.y, max.y) - tolerancePx && screenPoint.y <= Math.max(min.y, max.y) + tolerancePx;
  }

  private static double distanceToSegment(android.graphics.Point p, android.graphics.Point a, android.graphics.Point b) {
    double dx = b.x - a.x, dy = b.y - a.y, len2 = dx * dx + dy * dy;
    double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / len2));
    return Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
  }

  private boolean mLocationPaused;

  /** Stops the location display; resume starts it again if it was running. */
  public void pause() {
    mLocationPaused = mLocationDisplay.isStarted();
    mLocationDisplay.stop();
  }

  public void resume() {
    if (mLocationPaused) mLocationDisplay.startAsync();
    mLocationPaused = false;
  }

  public void dispose() { mLocationDisplay.stop(); }
}
