// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallbackListener.
package com.esri.arcgisruntime.internal.jni;

public interface CoreRequestRequiredCallbackListener {
  void onRequestRequired(CoreRequest request);
}
