/*
 * Receives the completion of an Android Filter run and passes the stored SemanaSantaAgendaActivity
 * and the result count to one of two static handlers.
 */
package es.dravafen.lanzadera.activities;

import android.widget.Filter;

// Forwards filter results to the handler selected by kind.
public final class SemanaSantaAgendaFilterListener implements Filter.FilterListener {
    public final int kind;
    public final SemanaSantaAgendaActivity activity;

    public SemanaSantaAgendaFilterListener(SemanaSantaAgendaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * The count is passed through untouched, so zero, meaning nothing matched, reaches the handler
     * like any other value.
     */
    @Override
    public final void onFilterComplete(int count) {
        switch (kind) {
            case 0 -> SemanaSantaAgendaActivity.onFirstFilterComplete(activity, count);
            default -> SemanaSantaAgendaActivity.onSecondFilterComplete(activity, count);
        }
    }
}
