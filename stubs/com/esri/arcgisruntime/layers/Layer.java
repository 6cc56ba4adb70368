// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.layers.Layer.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.loadable.Loadable;

public abstract class Layer extends Loadable {
}
