// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.portal.Portal,
// only what the internal portal JSON adapters name.
package com.esri.arcgisruntime.portal;

import com.google.gson.annotations.SerializedName;

public class Portal {
  public enum Mode { @SerializedName("multitenant") MULTITENANT, @SerializedName("singletenant") SINGLETENANT }
}
