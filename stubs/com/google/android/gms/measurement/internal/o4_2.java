// Stand-in for an obfuscated internal type of Google's play-services-measurement library (no public form),
// with the members app/measurement/AppMeasurementBridge calls: the measurement service holding its clock,
// logger, worker, utils, screen service and API implementation; j/k/i check a component is there;
// m() the ad unit exposure reporter.
package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

import java.util.HashMap;
import java.util.Map;

public class o4_2 {
  public final Clock n = DefaultClock.getInstance();
  public final t3_2 i = new t3_2();
  public final m4_2 j = new m4_2();
  public final a7_2 l = new a7_2();
  public final v5_2 o = new v5_2();
  public final m5_2 p = new m5_2(this);
  private final AdUnitExposure exposure = new AdUnitExposure();

  public static void i(Object component) { Preconditions.checkNotNull(component, "Component not created"); }

  public static void j(Object component) { Preconditions.checkNotNull(component, "Component not created"); }

  public static void k(Object component) { Preconditions.checkNotNull(component, "Component not created"); }

  public AdUnitExposure m() { return exposure; }

  /** Start times of the ad units being shown, by id. */
  public static final class AdUnitExposure {
    public final Map<String, Long> started = new HashMap<>();

    public synchronized void j(long elapsedRealtime, String adUnitId) { started.put(adUnitId, elapsedRealtime); }

    public synchronized void k(long elapsedRealtime, String adUnitId) { started.remove(adUnitId); }
  }
}
