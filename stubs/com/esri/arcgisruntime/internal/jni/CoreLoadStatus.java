// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.jni.CoreLoadStatus.
package com.esri.arcgisruntime.internal.jni;

public enum CoreLoadStatus { NOTLOADED, LOADING, LOADED, FAILEDTOLOAD }
