// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.jni.CoreRequest,
// a request the runtime core asks the platform to make.
package com.esri.arcgisruntime.internal.jni;

public class CoreRequest {
}
