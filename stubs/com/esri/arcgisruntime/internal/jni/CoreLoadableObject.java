// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.jni.CoreLoadableObject.
package com.esri.arcgisruntime.internal.jni;

public interface CoreLoadableObject {
  void setDoneLoadingListener(CoreDoneLoadingCallbackListener listener);
  void setLoadStatusChangedListener(CoreLoadStatusChangedCallbackListener listener);
  void setRequestRequiredListener(CoreRequestRequiredCallbackListener listener);
  void load();
  void retryLoad();
  void cancelLoad();
  CoreError getLoadError();
  CoreLoadStatus getLoadStatus();
}
