// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.symbology.Symbol.
package com.esri.arcgisruntime.symbology;

public abstract class Symbol {
}
