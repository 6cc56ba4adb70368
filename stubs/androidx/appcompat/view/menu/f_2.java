// Stand-in for an obfuscated worker task of Google's play-services-measurement library that R8 placed in
// this package (no public form): the task app/measurement/AppMeasurementBridge.d schedules, reading the
// conditional user properties of the origin and prefix into the reference.
package androidx.appcompat.view.menu;

import com.google.android.gms.measurement.internal.m5_2;

import java.util.concurrent.atomic.AtomicReference;

public class f_2 implements Runnable {
  private final m5_2 api;
  private final AtomicReference<Object> result;
  private final String origin;
  private final String prefix;

  public f_2(m5_2 api, AtomicReference result, String origin, String prefix) {
    this.api = api; this.result = result; this.origin = origin; this.prefix = prefix;
  }

  @Override
  public void run() { result.set(api.conditional(origin, prefix)); }
}
