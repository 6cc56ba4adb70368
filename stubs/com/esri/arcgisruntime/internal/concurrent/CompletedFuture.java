// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): the futures the SDK hands back for work it has finished:
// a ListenableFuture already done, holding a value or the exception get() throws.
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public final class CompletedFuture<V> implements ListenableFuture<V> {
  private final V mValue;
  private final Exception mError;

  private CompletedFuture(V value, Exception error) { mValue = value; mError = error; }

  /** Runs the work now and keeps its result or its failure. */
  public static <V> CompletedFuture<V> of(Callable<V> work) {
    try {
      return new CompletedFuture<>(work.call(), null);
    } catch (Exception e) {
      return new CompletedFuture<>(null, e);
    }
  }

  @Override public void addDoneListener(Runnable listener) { listener.run(); }

  @Override public boolean removeDoneListener(Runnable listener) { return false; }

  @Override public boolean cancel(boolean mayInterruptIfRunning) { return false; }

  @Override public boolean isCancelled() { return false; }

  @Override public boolean isDone() { return true; }

  @Override public V get() throws ExecutionException {
    if (mError != null) throw new ExecutionException(mError);
    return mValue;
  }

  @Override public V get(long timeout, TimeUnit unit) throws ExecutionException { return get(); }
}
