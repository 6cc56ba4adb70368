// Stand-in for an obfuscated internal type of Google's play-services-measurement library (no public form),
// with the member app/measurement/AppMeasurementBridge reads: the screen service, c the current screen.
package com.google.android.gms.measurement.internal;

public class v5_2 {
  public volatile r5_2 c;
}
