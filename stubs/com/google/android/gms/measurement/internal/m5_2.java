// Stand-in for an obfuscated internal type of Google's play-services-measurement library (no public form),
// with the members app/measurement/AppMeasurementBridge calls: the measurement API implementation over
// its service (field a). Events go to the interceptor when one is set and asked for, else to the
// listeners; user properties and conditional user properties are kept in memory.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class m5_2 {
  public final Object a;
  public final List<y4_2> listeners = new CopyOnWriteArrayList<>();
  public final List<w6_2> userProperties = new CopyOnWriteArrayList<>();
  public final List<Bundle> conditionalProperties = new CopyOnWriteArrayList<>();
  private volatile x4_2 interceptor;

  public m5_2(o4_2 service) { a = service; }

  public void B(y4_2 listener) { listeners.add(listener); }

  public void s(y4_2 listener) { listeners.remove(listener); }

  public void x(x4_2 handler) { interceptor = handler; }

  public void o(String origin, String name, Bundle params, boolean adsEnabled, boolean intercept, long timestamp) {
    x4_2 handler = interceptor;
    if (intercept && handler != null) {
      handler.a(origin, name, params, timestamp);
      return;
    }
    for (y4_2 listener : listeners) {
      listener.a(origin, name, params, timestamp);
    }
  }

  public void u(Bundle property, long creationTimestamp) {
    Bundle copy = new Bundle(property);
    copy.putLong("creation_timestamp", creationTimestamp);
    conditionalProperties.add(copy);
  }

  public void m(String name, String origin, Bundle params) {
    for (Bundle property : conditionalProperties) {
      if (name.equals(property.getString("name"))) conditionalProperties.remove(property);
    }
  }

  /** Conditional user properties of the origin whose name starts with the prefix. */
  public List<Bundle> conditional(String origin, String prefix) {
    List<Bundle> found = new ArrayList<>();
    for (Bundle property : conditionalProperties) {
      String name = property.getString("name", "");
      if ((origin == null || origin.equals(property.getString("origin"))) && (prefix == null || name.startsWith(prefix))) found.add(property);
    }
    return found;
  }

  /** User properties whose name starts with the prefix; names starting with "_" are internal. */
  public List<w6_2> user(String prefix, boolean includeInternal) {
    List<w6_2> found = new ArrayList<>();
    for (w6_2 property : userProperties) {
      if ((prefix == null || property.b.startsWith(prefix)) && (includeInternal || !property.b.startsWith("_"))) found.add(property);
    }
    return found;
  }

  public void j() {}

  private Object property(String name) {
    for (w6_2 property : userProperties) {
      if (property.b.equals(name)) return property.d();
    }
    return null;
  }

  public Boolean F() { return (Boolean) property("boolean"); }

  public Double G() { return (Double) property("double"); }

  public Integer H() { return (Integer) property("integer"); }

  public Long I() { return (Long) property("long"); }

  public String K() { return (String) property("string"); }

  public String J() {
    r5_2 current = ((o4_2) a).o.c;
    return current == null ? null : current.b;
  }
}
