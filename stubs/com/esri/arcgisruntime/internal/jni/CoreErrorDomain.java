// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.jni.CoreErrorDomain.
package com.esri.arcgisruntime.internal.jni;

public enum CoreErrorDomain { ARCGISRUNTIME }
