/*
 * Runs one screen-update callback on the stored context and argument: kind 0 shows a List of
 * carousel items, kind 1 hands a z0_2 response to the date handler, and any other kind shows a
 * Weather value.
 */
package es.dravafen.lanzadera.utils;

import android.content.Context;

import es.dravafen.lanzadera.types.Weather;

import java.util.List;

import retrofit2.z0_2;

public final class UtilsDispatchRunnable implements Runnable {
    // Selects which callback run() forwards to.
    public final int kind;
    public final Context context;
    public final Object argument;

    /**
     * The argument must match the cast its kind uses in run(), or run() throws ClassCastException.
     */
    public UtilsDispatchRunnable(int i, Context context, Object obj) {
        this.kind = i;
        this.context = context;
        this.argument = obj;
    }

    /**
     * Fixes kind 1, the z0_2 branch; result comes before context in this constructor's parameters.
     */
    public UtilsDispatchRunnable(z0_2 result, Context context) {
        this.kind = 1;
        this.argument = result;
        this.context = context;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Context context = this.context;
        Object obj = this.argument;
        switch (i) {
            case 0:
                CarouselUtils$getMainScreenCarouselItems$1.showItems(context, (List) obj);
                return;
            case 1:
                CurrentDateUtil$getCurrentDateFirstOption$1.handleResponse((z0_2) obj, context);
                return;
            default:
                TempUtils$getMainScreenTemp$1.showWeather(context, (Weather) obj);
                return;
        }
    }
}
