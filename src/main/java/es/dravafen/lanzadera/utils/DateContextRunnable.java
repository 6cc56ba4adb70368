/*
 * Packages a date display call as a Runnable: run() gives the stored context and date to showDate
 * for kind 0 and to showDateAlternative for any other kind.
 */
package es.dravafen.lanzadera.utils;

import android.content.Context;

import java.util.Date;

public final class DateContextRunnable implements Runnable {
    // Selects which date callback run() forwards to.
    public final int kind;
    public final Context context;
    public final Date date;

    /**
     * The third argument is stored unchecked as kind, so 1, -1 or 7 all select the alternative.
     */
    public DateContextRunnable(Context context, Date date, int i) {
        this.kind = i;
        this.context = context;
        this.date = date;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Date date = this.date;
        Context context = this.context;
        switch (i) {
            case 0:
                CurrentDateUtil$getCurrentDateSecondOption$1.showDate(context, date);
                return;
            default:
                CurrentDateUtil$getCurrentDateSecondOption$1.showDateAlternative(context, date);
                return;
        }
    }
}
