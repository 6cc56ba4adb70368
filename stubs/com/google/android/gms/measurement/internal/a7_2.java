// Stand-in for an obfuscated internal type of Google's play-services-measurement library (no public form),
// with the members app/measurement/AppMeasurementBridge calls: measurement utils, r(List) copies the
// conditional user properties out as new Bundles, i0() gives the next event id.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class a7_2 {
  private final AtomicLong nextEventId = new AtomicLong(System.nanoTime());

  public static ArrayList<Bundle> r(List<Bundle> properties) {
    ArrayList<Bundle> copies = new ArrayList<>(properties.size());
    for (Bundle property : properties) copies.add(new Bundle(property));
    return copies;
  }

  public long i0() { return nextEventId.incrementAndGet(); }
}
