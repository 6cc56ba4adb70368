// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.UnitSystem.
package com.esri.arcgisruntime;

public enum UnitSystem { IMPERIAL, METRIC }
