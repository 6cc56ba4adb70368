// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.portal.PortalItem,
// only what the internal portal adapters call: an item read from its JSON, and its Access enum.
package com.esri.arcgisruntime.portal;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class PortalItem {
  public enum Access {
    PRIVATE("private"), SHARED("shared"), ORGANIZATION("org"), PUBLIC("public"), UNKNOWN("unknown");
    private final String mValue;
    Access(String value) { mValue = value; }
    @Override public String toString() { return mValue; }
  }

  private final JsonObject mJson;
  private final Portal mPortal;

  private PortalItem(JsonObject json, Portal portal) { mJson = json; mPortal = portal; }

  public static PortalItem fromJson(String json, Portal portal) {
    return new PortalItem(JsonParser.parseString(json).getAsJsonObject(), portal);
  }

  public String getTitle() { return mJson.has("title") ? mJson.get("title").getAsString() : null; }
}
