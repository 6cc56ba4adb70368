// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.data.ServiceFeatureTable.
// It keeps its service URL and holds no features (loading them from the service is not stood in yet).
package com.esri.arcgisruntime.data;

public class ServiceFeatureTable {
  private final String mUri;

  public ServiceFeatureTable(String uri) { mUri = uri; }

  public String getUri() { return mUri; }
}
