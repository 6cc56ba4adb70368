// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.jni.CoreLoadStatusChangedCallbackListener.
package com.esri.arcgisruntime.internal.jni;

public interface CoreLoadStatusChangedCallbackListener {
  void onLoadStatusChanged(CoreLoadStatus status);
}
