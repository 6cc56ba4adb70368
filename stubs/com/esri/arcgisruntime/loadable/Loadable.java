// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.loadable.Loadable, with the load bookkeeping the stand-in's loadable classes share:
// load() does the class's work on the calling thread, or for network loads on a background thread; done-loading listeners added after the load run at once.
package com.esri.arcgisruntime.loadable;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.internal.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public abstract class Loadable {
  private LoadStatus mLoadStatus = LoadStatus.NOT_LOADED;
  private final List<Runnable> mDoneListeners = new ArrayList<>();
  private final List<LoadStatusChangedListener> mStatusListeners = new ArrayList<>();

  /** Does the loading work; throws to fail. */
  protected abstract void onLoad() throws Exception;

  public LoadStatus getLoadStatus() { return mLoadStatus; }

  /** Whether onLoad runs on a background thread, its outcome reaching the listeners on the main thread (loads over the network). */
  protected boolean loadsInBackground() { return false; }

  public void loadAsync() {
    if (mLoadStatus == LoadStatus.LOADED || mLoadStatus == LoadStatus.LOADING) return;
    setStatus(LoadStatus.LOADING);
    if (loadsInBackground()) {
      BackgroundExecutor.getInstance().execute(() -> {
        LoadStatus result = load();
        new Handler(Looper.getMainLooper()).post(() -> finish(result));
      });
    } else {
      finish(load());
    }
  }

  private LoadStatus load() {
    try {
      onLoad();
      return LoadStatus.LOADED;
    } catch (Exception e) {
      return LoadStatus.FAILED_TO_LOAD;
    }
  }

  private void finish(LoadStatus result) {
    setStatus(result);
    for (Runnable r : new ArrayList<>(mDoneListeners)) r.run();
    mDoneListeners.clear();
  }

  private void setStatus(LoadStatus status) {
    mLoadStatus = status;
    for (LoadStatusChangedListener l : new ArrayList<>(mStatusListeners)) l.loadStatusChanged(new LoadStatusChangedEvent(this, status));
  }

  public void addDoneLoadingListener(Runnable listener) {
    if (mLoadStatus == LoadStatus.LOADED || mLoadStatus == LoadStatus.FAILED_TO_LOAD) listener.run();
    else mDoneListeners.add(listener);
  }

  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) { mStatusListeners.add(listener); }

  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) { return mStatusListeners.remove(listener); }
}
