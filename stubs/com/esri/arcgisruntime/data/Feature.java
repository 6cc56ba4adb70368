// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.data.Feature.
package com.esri.arcgisruntime.data;

public interface Feature extends GeoElement {
}
