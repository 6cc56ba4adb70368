// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.tasks.geocode.GeocodeParameters.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class GeocodeParameters {
  private final List<String> mResultAttributeNames = new ArrayList<>();
  private int mMaxResults = 5;
  private SpatialReference mOutputSpatialReference;

  public List<String> getResultAttributeNames() { return mResultAttributeNames; }

  public int getMaxResults() { return mMaxResults; }

  public void setMaxResults(int maxResults) { mMaxResults = maxResults; }

  public SpatialReference getOutputSpatialReference() { return mOutputSpatialReference; }

  public void setOutputSpatialReference(SpatialReference sr) { mOutputSpatialReference = sr; }
}
