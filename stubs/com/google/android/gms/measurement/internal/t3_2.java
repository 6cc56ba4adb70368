// Stand-in for an obfuscated internal type of Google's play-services-measurement library (no public form),
// with the members app/measurement/AppMeasurementBridge calls: the measurement logger, f the warning
// channel and n the verbose one, writing to android.util.Log under tag "FA".
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class t3_2 {
  public final Channel f = new Channel(Log.WARN);
  public final Channel n = new Channel(Log.VERBOSE);

  public static final class Channel {
    private final int priority;

    Channel(int priority) { this.priority = priority; }

    public void a(String message) { Log.println(priority, "FA", message); }

    public void b(Object arg, String message) { Log.println(priority, "FA", message + ", " + arg); }
  }
}
