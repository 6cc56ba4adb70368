// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.concurrent.ListenableTask,
// a Callable run as a ListenableFuture.
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ListenableTask<T> extends FutureTask<T> implements ListenableFuture<T> {
  public ListenableTask(Callable<T> callable) {
    super(callable);
  }
}
