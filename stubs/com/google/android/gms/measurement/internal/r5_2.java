// Stand-in for an obfuscated internal type of Google's play-services-measurement library (no public form),
// with the members app/measurement/AppMeasurementBridge reads: a screen record, a its class, b its name.
package com.google.android.gms.measurement.internal;

public class r5_2 {
  public final String a;
  public final String b;

  public r5_2(String screenClass, String screenName) { a = screenClass; b = screenName; }
}
