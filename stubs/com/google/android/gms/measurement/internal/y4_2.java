// Stand-in for an obfuscated internal type of Google's play-services-measurement library (no public form;
// AppMeasurement.OnEventListener): told of each logged event.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public interface y4_2 {
  void a(String origin, String name, Bundle params, long timestamp);
}
