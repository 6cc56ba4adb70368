// Stand-in for an obfuscated internal type of Google's play-services-measurement library (no public form;
// the API behind the deprecated com.google.android.gms.measurement.AppMeasurement), with the members
// app/measurement calls: a/f begin/end ad unit exposure, b/l register/unregister an event listener,
// c clear a conditional user property, d list them, e user properties, g max user properties,
// h set the event interceptor, i/k log an event, j set a conditional user property, m(int) a typed
// property, n/zzh the current screen value, zzb a new event id, zzi/zzj screen name/class.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface n5_2 {
  void a(String adUnitId);
  void b(y4_2 listener);
  void c(String name, String origin, Bundle params);
  List d(String origin, String prefix);
  Map e(String origin, String prefix, boolean includeInternal);
  void f(String adUnitId);
  int g(String origin);
  void h(x4_2 interceptor);
  void i(String origin, String name, Bundle params, long timestamp);
  void j(Bundle conditionalProperty);
  void k(String origin, String name, Bundle params);
  void l(y4_2 listener);
  Object m(int type);
  String n();
  long zzb();
  String zzh();
  String zzi();
  String zzj();
}
