package app.measurement;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.n5_2;
import com.google.android.gms.measurement.internal.x4_2;
import com.google.android.gms.measurement.internal.y4_2;

import java.util.List;
import java.util.Map;

/**
 * Forwards every interface call unchanged to the delegate. Only the typed getters add logic,
 * through fixed indexes into m(int).
 */
public final class DelegatingAppMeasurement extends AppMeasurementCompatBase {
    public final n5_2 delegate;

    /**
     * A null delegate fails here rather than on the first forwarded call.
     */
    public DelegatingAppMeasurement(n5_2 delegate) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final void a(String str) {
        this.delegate.a(str);
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final void b(y4_2 listener) {
        this.delegate.b(listener);
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final void c(String str, String str2, Bundle bundle) {
        this.delegate.c(str, str2, bundle);
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final List d(String str, String str2) {
        return this.delegate.d(str, str2);
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final Map e(String str, String str2, boolean z) {
        return this.delegate.e(str, str2, z);
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final void f(String str) {
        this.delegate.f(str);
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final int g(String str) {
        return this.delegate.g(str);
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final void h(x4_2 handler) {
        this.delegate.h(handler);
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final void i(String str, String str2, Bundle bundle, long j) {
        this.delegate.i(str, str2, bundle, j);
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final void j(Bundle bundle) {
        this.delegate.j(bundle);
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final void k(String str, String str2, Bundle bundle) {
        this.delegate.k(str, str2, bundle);
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final void l(y4_2 listener) {
        this.delegate.l(listener);
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final Object m(int i) {
        return this.delegate.m(i);
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final String n() {
        return this.delegate.n();
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final long zzb() {
        return this.delegate.zzb();
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final String zzh() {
        return this.delegate.zzh();
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final String zzi() {
        return this.delegate.zzi();
    }

    @Override // com.google.android.gms.measurement.internal.n5_2
    public final String zzj() {
        return this.delegate.zzj();
    }

    /**
     * The indexes used here must stay in step with the delegate's m(int): 0 String, 1 Long, 2
     * Double, 3 Integer, 4 Boolean. If the delegate returns another type for an index, the cast
     * throws ClassCastException.
     */
    @Override // app.measurement.AppMeasurementCompatBase
    public final Boolean getBooleanProperty() {
        return (Boolean) this.delegate.m(4);
    }

    @Override // app.measurement.AppMeasurementCompatBase
    public final Double getDoubleProperty() {
        return (Double) this.delegate.m(2);
    }

    @Override // app.measurement.AppMeasurementCompatBase
    public final Integer getIntegerProperty() {
        return (Integer) this.delegate.m(3);
    }

    @Override // app.measurement.AppMeasurementCompatBase
    public final Long getLongProperty() {
        return (Long) this.delegate.m(1);
    }

    @Override // app.measurement.AppMeasurementCompatBase
    public final String getStringProperty() {
        return (String) this.delegate.m(0);
    }

    /**
     * Goes through e rather than m, with null for both strings and the flag passed on unchanged.
     */
    @Override // app.measurement.AppMeasurementCompatBase
    public final Map getUserProperties(boolean z) {
        return this.delegate.e(null, null, z);
    }
}
