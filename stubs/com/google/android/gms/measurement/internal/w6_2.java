// Stand-in for an obfuscated internal type of Google's play-services-measurement library (no public form),
// with the members app/measurement/AppMeasurementBridge reads: a user attribute, b its name, d() its value.
package com.google.android.gms.measurement.internal;

public class w6_2 {
  public final String b;
  private final Object value;

  public w6_2(String name, Object value) { b = name; this.value = value; }

  public Object d() { return value; }
}
