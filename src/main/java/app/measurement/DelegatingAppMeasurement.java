/*
 * Wraps any non-null n5_2 and forwards each interface call to it unchanged, so the wrapper behaves
 * as its delegate does. The typed property getters have no direct counterpart on n5_2, so they are
 * built from delegate.m with a selector code and a cast, and getUserProperties is built from
 * delegate.e with no origin or prefix.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.n5_2;
import com.google.android.gms.measurement.internal.x4_2;
import com.google.android.gms.measurement.internal.y4_2;

import java.util.List;
import java.util.Map;

public final class DelegatingAppMeasurement extends AppMeasurementCompatBase {
    public final n5_2 delegate;

    public DelegatingAppMeasurement(n5_2 delegate) {
        // Checking here means the forwarding methods never meet a null delegate field.
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public final void a(String adUnitId) {
        this.delegate.a(adUnitId);
    }

    @Override
    public final void b(y4_2 listener) {
        this.delegate.b(listener);
    }

    @Override
    public final void c(String name, String origin, Bundle params) {
        this.delegate.c(name, origin, params);
    }

    @Override
    public final List d(String origin, String prefix) {
        return this.delegate.d(origin, prefix);
    }

    @Override
    public final Map e(String origin, String prefix, boolean includeInternal) {
        return this.delegate.e(origin, prefix, includeInternal);
    }

    @Override
    public final void f(String adUnitId) {
        this.delegate.f(adUnitId);
    }

    @Override
    public final int g(String origin) {
        return this.delegate.g(origin);
    }

    @Override
    public final void h(x4_2 handler) {
        this.delegate.h(handler);
    }

    @Override
    public final void i(String origin, String name, Bundle params, long timestamp) {
        this.delegate.i(origin, name, params, timestamp);
    }

    @Override
    public final void j(Bundle conditionalProperty) {
        this.delegate.j(conditionalProperty);
    }

    @Override
    public final void k(String origin, String name, Bundle params) {
        this.delegate.k(origin, name, params);
    }

    @Override
    public final void l(y4_2 listener) {
        this.delegate.l(listener);
    }

    @Override
    public final Object m(int type) {
        return this.delegate.m(type);
    }

    @Override
    public final String n() {
        return this.delegate.n();
    }

    @Override
    public final long zzb() {
        return this.delegate.zzb();
    }

    @Override
    public final String zzh() {
        return this.delegate.zzh();
    }

    @Override
    public final String zzi() {
        return this.delegate.zzi();
    }

    @Override
    public final String zzj() {
        return this.delegate.zzj();
    }

    @Override
    public final Boolean getBooleanProperty() {
        return (Boolean) this.delegate.m(4);
    }

    @Override
    public final Double getDoubleProperty() {
        return (Double) this.delegate.m(2);
    }

    @Override
    public final Integer getIntegerProperty() {
        return (Integer) this.delegate.m(3);
    }

    @Override
    public final Long getLongProperty() {
        return (Long) this.delegate.m(1);
    }

    @Override
    public final String getStringProperty() {
        // If a delegate returns another type for a code, these casts throw ClassCastException in
        // the caller.
        return (String) this.delegate.m(0);
    }

    @Override
    public final Map getUserProperties(boolean includeInternal) {
        // With an AppMeasurementBridge delegate this takes e's path, which returns an immutable
        // empty map on the worker or main thread or on timeout, not the ArrayMap that the bridge's
        // own getUserProperties builds.
        return this.delegate.e(null, null, includeInternal);
    }
}
