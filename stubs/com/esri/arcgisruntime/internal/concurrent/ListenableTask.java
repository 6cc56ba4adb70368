// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.concurrent.ListenableTask,
// a Callable run as a ListenableFuture.
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ListenableTask<T> extends FutureTask<T> implements ListenableFuture<T> {
  private final List<Runnable> mDoneListeners = new ArrayList<>();

  public ListenableTask(Callable<T> callable) {
    super(callable);
  }

  @Override public void addDoneListener(Runnable listener) {
    synchronized (mDoneListeners) {
      if (!isDone()) { mDoneListeners.add(listener); return; }
    }
    listener.run();
  }

  @Override public boolean removeDoneListener(Runnable listener) {
    synchronized (mDoneListeners) { return mDoneListeners.remove(listener); }
  }

  /**
   * Listeners run on the task's own thread here; the SDK on Android calls them on the main thread.
   */
  @Override protected void done() {
    List<Runnable> listeners;
    synchronized (mDoneListeners) { listeners = new ArrayList<>(mDoneListeners); mDoneListeners.clear(); }
    for (Runnable r : listeners) r.run();
  }
}
