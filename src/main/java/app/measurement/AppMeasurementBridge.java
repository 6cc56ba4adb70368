/*
 * Adapts an o4_2 measurement service to the n5_2 calls declared through AppMeasurementCompatBase.
 * Most calls go to the m5_2 component read from the service's p field, and the ad-unit calls go to
 * the service's m() with its elapsed-realtime clock. The three property queries d, e and
 * getUserProperties share one pattern: they refuse to run on the analytics worker thread or the
 * main thread, and otherwise post a task to the worker, wait with 5000L and read the answer back
 * from an AtomicReference. The numeric selector of m maps onto the same m5_2 getters as the typed
 * property methods.
 */
package app.measurement;

import android.os.Bundle;

import androidx.appcompat.view.menu.f_2;
import androidx.lifecycle.o0_2;

import com.bumptech.glide.util.Util;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.a7_2;
import com.google.android.gms.measurement.internal.k5_2;
import com.google.android.gms.measurement.internal.m4_2;
import com.google.android.gms.measurement.internal.m5_2;
import com.google.android.gms.measurement.internal.o4_2;
import com.google.android.gms.measurement.internal.r5_2;
import com.google.android.gms.measurement.internal.t3_2;
import com.google.android.gms.measurement.internal.v5_2;
import com.google.android.gms.measurement.internal.w6_2;
import com.google.android.gms.measurement.internal.x4_2;
import com.google.android.gms.measurement.internal.y4_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class AppMeasurementBridge extends AppMeasurementCompatBase {
    public final m5_2 internal;
    public final o4_2 measurement;

    public AppMeasurementBridge(o4_2 measurement) {
        // A null service throws here before p is read; the p component is passed to o4_2.j and
        // then cached, so later calls reuse it.
        Preconditions.checkNotNull(measurement);
        this.measurement = measurement;
        m5_2 internal = measurement.p;
        o4_2.j(internal);
        this.internal = internal;
    }

    @Override
    public final void a(String adUnitId) {
        // Reports the ad unit id to m().j together with the service clock's elapsed-realtime
        // reading; f does the same through m().k.
        o4_2 measurement = this.measurement;
        measurement.m().j(measurement.n.elapsedRealtime(), adUnitId);
    }

    @Override
    public final void b(y4_2 listener) {
        this.internal.B(listener);
    }

    @Override
    public final void c(String name, String origin, Bundle params) {
        // Unlike the other forwarding methods, this reads p from the service again instead of
        // using the cached internal field.
        m5_2 internal = this.measurement.p;
        o4_2.j(internal);
        internal.m(name, origin, params);
    }

    @Override
    public final List d(String origin, String prefix) {
        List list;
        m5_2 internal = this.internal;
        o4_2 service = (o4_2) internal.a;
        m4_2 worker = service.j;
        o4_2.k(worker);
        boolean onWorker = worker.s();
        t3_2 logger = service.i;
        // Calls from the worker thread or the main thread log a warning and return an empty,
        // modifiable ArrayList without posting anything; only other threads reach the posted
        // query.
        if (onWorker) {
            o4_2.k(logger);
            logger.f.a("Cannot get conditional user properties from analytics worker thread");
            list = new ArrayList(0);
        } else if (Util.isOnMainThread()) {
            o4_2.k(logger);
            logger.f.a("Cannot get conditional user properties from main thread");
            list = new ArrayList(0);
        } else {
            AtomicReference resultRef = new AtomicReference();
            m4_2 scheduler = service.j;
            o4_2.k(scheduler);
            // The task writes its result into resultRef, with 5000L passed as the wait. A
            // null left there after n returns is treated as a timeout.
            scheduler.n(resultRef, 5000L, "get conditional user properties", new f_2(internal, resultRef, origin, prefix));
            List properties = (List) resultRef.get();
            if (properties == null) {
                o4_2.k(logger);
                logger.f.b(null, "Timed out waiting for get conditional user properties");
                return new ArrayList();
            }
            // A non-null result is passed through a7_2.r before it is returned; the timeout branch
            // returns a new empty list directly.
            list = a7_2.r(properties);
        }
        return list;
    }

    @Override
    public final Map e(String origin, String prefix, boolean includeInternal) {
        Map emptyMap;
        m5_2 internal = this.internal;
        o4_2 service = (o4_2) internal.a;
        m4_2 worker = service.j;
        o4_2.k(worker);
        boolean onWorker = worker.s();
        t3_2 logger = service.i;
        // Same thread guards as d, but these branches and the timeout return Collections.emptyMap,
        // which rejects put calls.
        if (onWorker) {
            o4_2.k(logger);
            logger.f.a("Cannot get user properties from analytics worker thread");
            emptyMap = Collections.emptyMap();
        } else if (Util.isOnMainThread()) {
            o4_2.k(logger);
            logger.f.a("Cannot get user properties from main thread");
            emptyMap = Collections.emptyMap();
        } else {
            AtomicReference resultRef = new AtomicReference();
            m4_2 scheduler = service.j;
            o4_2.k(scheduler);
            scheduler.n(resultRef, 5000L, "get user properties", new k5_2(internal, resultRef, origin, prefix, includeInternal));
            List<w6_2> list = (List) resultRef.get();
            if (list == null) {
                o4_2.k(logger);
                logger.f.b(Boolean.valueOf(includeInternal), "Timed out waiting for handle get user properties, includeInternal");
                emptyMap = Collections.emptyMap();
            } else {
                // The map is keyed by each property's b field and keeps only properties whose d()
                // value is non-null: three results with one null value give a map of two entries,
                // and a repeated name keeps the later value.
                androidx.collection.ArrayMap result = new androidx.collection.ArrayMap(list.size());
                for (w6_2 property : list) {
                    Object value = property.d();
                    if (value != null) {
                        result.put(property.b, value);
                    }
                }
                emptyMap = result;
            }
        }
        return emptyMap;
    }

    @Override
    public final void f(String adUnitId) {
        o4_2 measurement = this.measurement;
        measurement.m().k(measurement.n.elapsedRealtime(), adUnitId);
    }

    @Override
    public final int g(String origin) {
        // A null or empty origin throws here. Any other origin yields the fixed value 25.
        Preconditions.checkNotEmpty(origin);
        ((o4_2) this.internal.a).getClass();
        return 25;
    }

    @Override
    public final void h(x4_2 handler) {
        this.internal.x(handler);
    }

    @Override
    public final void i(String origin, String name, Bundle params, long timestamp) {
        // Forwards the caller's timestamp with flags true and false, while k below passes true and
        // true with the service clock's current wall-clock time.
        this.internal.o(origin, name, params, true, false, timestamp);
    }

    @Override
    public final void j(Bundle conditionalProperty) {
        m5_2 internal = this.internal;
        // The conditional property is stamped with the service clock's currentTimeMillis at the
        // time of the call.
        internal.u(conditionalProperty, ((o4_2) internal.a).n.currentTimeMillis());
    }

    @Override
    public final void k(String origin, String name, Bundle params) {
        m5_2 internal = this.internal;
        internal.o(origin, name, params, true, true, ((o4_2) internal.a).n.currentTimeMillis());
    }

    @Override
    public final void l(y4_2 listener) {
        this.internal.s(listener);
    }

    @Override
    public final Object m(int type) {
        // Selector codes: 0 gives K, 1 gives I, 2 gives G, 3 gives H, and any other value, such as
        // 4 or -1, falls to F; these are the same getters behind getStringProperty,
        // getLongProperty, getDoubleProperty, getIntegerProperty and getBooleanProperty.
        m5_2 internal = this.internal;
        if (type == 0) {
            return internal.K();
        }
        if (type == 1) {
            return internal.I();
        }
        if (type != 2) {
            return type != 3 ? internal.F() : internal.H();
        }
        return internal.G();
    }

    @Override
    public final String n() {
        // n and zzh both return J() from the cached component.
        return this.internal.J();
    }

    @Override
    public final long zzb() {
        // Reads the value from the service's l component after passing that component to o4_2.i.
        a7_2 utils = this.measurement.l;
        o4_2.i(utils);
        return utils.i0();
    }

    @Override
    public final String zzh() {
        return this.internal.J();
    }

    @Override
    public final String zzi() {
        v5_2 screen = ((o4_2) this.internal.a).o;
        o4_2.j(screen);
        // The current r5_2 entry on the o component may be unset, in which case zzi and zzj both
        // return null; zzi reads its b field and zzj its a field.
        r5_2 current = screen.c;
        if (current != null) {
            return current.b;
        }
        return null;
    }

    @Override
    public final String zzj() {
        v5_2 screen = ((o4_2) this.internal.a).o;
        o4_2.j(screen);
        r5_2 current = screen.c;
        if (current != null) {
            return current.a;
        }
        return null;
    }

    @Override
    public final Boolean getBooleanProperty() {
        return this.internal.F();
    }

    @Override
    public final Double getDoubleProperty() {
        return this.internal.G();
    }

    @Override
    public final Integer getIntegerProperty() {
        return this.internal.H();
    }

    @Override
    public final Long getLongProperty() {
        return this.internal.I();
    }

    @Override
    public final String getStringProperty() {
        return this.internal.K();
    }

    @Override
    public final Map getUserProperties(boolean includeInternal) {
        Map map;
        m5_2 internal = this.internal;
        // Unlike e, the thread-guard and timeout cases here leave an empty list that still flows
        // through the loop below, so this always returns a new ArrayMap, empty in those cases;
        // internal.j() is called before any check.
        internal.j();
        o4_2 service = (o4_2) internal.a;
        t3_2 logger = service.i;
        o4_2.k(logger);
        logger.n.a("Getting user properties (FE)");
        m4_2 worker = service.j;
        o4_2.k(worker);
        boolean onWorker = worker.s();
        List list = Collections.emptyList();
        if (onWorker) {
            o4_2.k(logger);
            logger.f.a("Cannot get all user properties from analytics worker thread");
        } else if (Util.isOnMainThread()) {
            o4_2.k(logger);
            logger.f.a("Cannot get all user properties from main thread");
        } else {
            AtomicReference resultRef = new AtomicReference();
            o4_2.k(worker);
            worker.n(resultRef, 5000L, "get user properties", new o0_2(internal, resultRef, includeInternal, 1));
            list = (List) resultRef.get();
            if (list == null) {
                o4_2.k(logger);
                logger.f.b(Boolean.valueOf(includeInternal), "Timed out waiting for get user properties, includeInternal");
                list = Collections.emptyList();
            }
        }
        androidx.collection.ArrayMap result = new androidx.collection.ArrayMap(list.size());
        for (w6_2 property : (List<w6_2>) list) {
            Object value = property.d();
            if (value != null) {
                result.put(property.b, value);
            }
        }
        return result;
    }
}
