/*
 * Adapts an Android Filter completion callback onto a stored date-set listener. The mode fixed at
 * construction picks the static handler that receives the listener and the filtered count: 0
 * routes to FallasCalendarActivity$2, and any other value routes to SemanaSantaAgendaActivity$2.
 */
package es.dravafen.lanzadera.activities;

import android.app.DatePickerDialog;
import android.widget.Filter;

public final class DatePickerFilterListener implements Filter.FilterListener {

    public final int mode;
    public final DatePickerDialog.OnDateSetListener listener;

    public DatePickerFilterListener(DatePickerDialog.OnDateSetListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void onFilterComplete(int i) {
        int dispatchKey = mode;
        DatePickerDialog.OnDateSetListener target = listener;

        // Only 0 is matched, so for any other mode the listener must be a
        // SemanaSantaAgendaActivity$2, or the cast throws ClassCastException.
        switch (dispatchKey) {
            case 0:
                FallasCalendarActivity$2.onDateFilterComplete((FallasCalendarActivity$2) target, i);
                return;
            default:
                SemanaSantaAgendaActivity$2.handleEmptyDateResult((SemanaSantaAgendaActivity$2) target, i);
                return;
        }
    }
}
