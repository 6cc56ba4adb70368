// Stand-in for an obfuscated internal type of Google's play-services-measurement library (no public form),
// with the members app/measurement/AppMeasurementBridge calls: the measurement worker thread; s() tells
// whether the caller is on it, n(...) runs a task there and waits for it up to the timeout.
package com.google.android.gms.measurement.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class m4_2 {
  private volatile Thread thread;
  private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "Measurement Worker");
    t.setDaemon(true);
    thread = t;
    return t;
  });

  public boolean s() { return Thread.currentThread() == thread; }

  public void n(AtomicReference<?> result, long timeoutMillis, String name, Runnable task) {
    try {
      executor.submit(task).get(timeoutMillis, TimeUnit.MILLISECONDS);
    } catch (Exception e) {
      // the caller reads a null result as a timeout
    }
  }
}
