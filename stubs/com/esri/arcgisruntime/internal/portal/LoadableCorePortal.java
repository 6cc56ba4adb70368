// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.portal.LoadableCorePortal,
// a portal loader that tells any number of done-loading listeners (DependentCorePortal's parent).
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.jni.CoreDoneLoadingCallbackListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LoadableCorePortal extends LoadableCorePortalBase {
  private final List<CoreDoneLoadingCallbackListener> mListeners = new CopyOnWriteArrayList<>();

  protected LoadableCorePortal() {
    setLoadStatusChangedListener(status -> { });
    setDoneLoadingListener(error -> {
      for (CoreDoneLoadingCallbackListener l : mListeners) l.onDoneLoading(error);
    });
  }

  public void addDoneLoadingListener(CoreDoneLoadingCallbackListener listener) { mListeners.add(listener); }

  public void removeDoneLoadingListener(CoreDoneLoadingCallbackListener listener) { mListeners.remove(listener); }
}
