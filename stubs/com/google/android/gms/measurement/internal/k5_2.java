// Stand-in for an obfuscated internal type of Google's play-services-measurement library (no public form),
// the worker task app/measurement/AppMeasurementBridge.e schedules: reads the user properties of the
// origin and prefix into the reference.
package com.google.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

public class k5_2 implements Runnable {
  private final m5_2 api;
  private final AtomicReference<Object> result;
  private final String prefix;
  private final boolean includeInternal;

  public k5_2(m5_2 api, AtomicReference result, String origin, String prefix, boolean includeInternal) {
    this.api = api; this.result = result; this.prefix = prefix; this.includeInternal = includeInternal;
  }

  @Override
  public void run() { result.set(api.user(prefix, includeInternal)); }
}
