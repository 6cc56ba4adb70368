// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.concurrent.BackgroundExecutor,
// the SDK's shared background thread pool.
package com.esri.arcgisruntime.internal.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
  private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
  private final ExecutorService mExecutor = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "arcgis-background");
    t.setDaemon(true);
    return t;
  });

  public static BackgroundExecutor getInstance() {
    return INSTANCE;
  }

  public void execute(Runnable task) {
    mExecutor.execute(task);
  }
}
