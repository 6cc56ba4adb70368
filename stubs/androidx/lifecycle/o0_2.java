// Stand-in for an obfuscated worker task of Google's play-services-measurement library that R8 placed in
// this package (no public form): the task app/measurement/AppMeasurementBridge.getUserProperties
// schedules (kind 1), reading all user properties into the reference.
package androidx.lifecycle;

import com.google.android.gms.measurement.internal.m5_2;

import java.util.concurrent.atomic.AtomicReference;

public class o0_2 implements Runnable {
  private final m5_2 api;
  private final AtomicReference<Object> result;
  private final boolean includeInternal;

  public o0_2(m5_2 api, AtomicReference result, boolean includeInternal, int kind) {
    this.api = api; this.result = result; this.includeInternal = includeInternal;
  }

  @Override
  public void run() { result.set(api.user(null, includeInternal)); }
}
