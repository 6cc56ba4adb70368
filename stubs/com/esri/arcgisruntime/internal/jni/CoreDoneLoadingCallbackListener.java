// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.jni.CoreDoneLoadingCallbackListener.
package com.esri.arcgisruntime.internal.jni;

public interface CoreDoneLoadingCallbackListener {
  void onDoneLoading(CoreError error);
}
