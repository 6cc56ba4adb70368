// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.data.ServiceFeatureTable.
// Loading reads the feature service layer at its URL over HTTP: its definition ("?f=json": name, drawing info) and all its
// features ("/query?where=1=1&outFields=*&f=json": point or polyline geometry and attributes, in the answer's spatial reference).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.Loadable;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceFeatureTable extends Loadable {
  private final String mUri;
  private JsonObject mLayerInfo;
  private final List<Feature> mFeatures = new ArrayList<>();

  public ServiceFeatureTable(String uri) { mUri = uri; }

  public String getUri() { return mUri; }

  /** The service's layer definition (the stand-in's own: the layer reads its renderer from it). */
  public JsonObject getLayerInfo() { return mLayerInfo; }

  /** The loaded features (the stand-in's own: what the layer's extent and identify read). */
  public List<Feature> getFeatures() { return mFeatures; }

  @Override protected void onLoad() throws Exception {
    mLayerInfo = get(mUri + "?f=json");
    JsonObject answer = get(mUri + "/query?where=1%3D1&outFields=*&f=json");
    SpatialReference sr = SpatialReference.create(answer.getAsJsonObject("spatialReference").get("wkid").getAsInt());
    mFeatures.clear();
    for (JsonElement e : answer.getAsJsonArray("features")) {
      JsonObject f = e.getAsJsonObject();
      Map<String, Object> attributes = new HashMap<>();
      for (Map.Entry<String, JsonElement> a : f.getAsJsonObject("attributes").entrySet()) {
        JsonElement v = a.getValue();
        attributes.put(a.getKey(), v.isJsonNull() ? null : v.getAsJsonPrimitive().isNumber() ? (Object) v.getAsDouble() : v.getAsString());
      }
      mFeatures.add(new ServiceFeature(geometry(f.getAsJsonObject("geometry"), sr), attributes));
    }
  }

  private static JsonObject get(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
  }

  private static Geometry geometry(JsonObject g, SpatialReference sr) {
    if (g.has("x")) return new Point(g.get("x").getAsDouble(), g.get("y").getAsDouble(), sr);
    List<List<Point>> parts = new ArrayList<>();
    for (JsonElement path : g.getAsJsonArray("paths")) {
      List<Point> points = new ArrayList<>();
      for (JsonElement xy : path.getAsJsonArray()) {
        JsonArray a = xy.getAsJsonArray();
        points.add(new Point(a.get(0).getAsDouble(), a.get(1).getAsDouble(), sr));
      }
      parts.add(points);
    }
    return new Polyline(parts, sr);
  }

  private static final class ServiceFeature implements Feature {
    private final Geometry mGeometry;
    private final Map<String, Object> mAttributes;

    ServiceFeature(Geometry geometry, Map<String, Object> attributes) { mGeometry = geometry; mAttributes = attributes; }

    @Override public Geometry getGeometry() { return mGeometry; }

    @Override public Map<String, Object> getAttributes() { return mAttributes; }
  }
}
