// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.concurrent.ListenableFuture.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
  /** Runs the listener when the future is done; at once if it already is. */
  void addDoneListener(Runnable listener);

  boolean removeDoneListener(Runnable listener);
}
