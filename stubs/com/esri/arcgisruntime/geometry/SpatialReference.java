// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.geometry.SpatialReference,
// a coordinate system named by its well-known id (4326 WGS84, 3857 Web Mercator, 25830 ETRS89 / UTM 30N).
package com.esri.arcgisruntime.geometry;

public final class SpatialReference {
  private final int mWkid;

  private SpatialReference(int wkid) { mWkid = wkid; }

  public static SpatialReference create(int wkid) { return new SpatialReference(wkid == 102100 ? 3857 : wkid); }

  public int getWkid() { return mWkid; }

  @Override public boolean equals(Object o) { return o instanceof SpatialReference && ((SpatialReference) o).mWkid == mWkid; }

  @Override public int hashCode() { return mWkid; }

  @Override public String toString() { return "SpatialReference[wkid=" + mWkid + "]"; }
}
