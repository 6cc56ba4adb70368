/*
 * Ties a SemanaSantaAgendaActivity to a view click listener so one of three static handlers gets
 * the instance and the clicked view.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

// Forwards view clicks to the handler selected by kind.
public final class SemanaSantaAgendaClickListener implements View.OnClickListener {
    public final int kind;
    public final SemanaSantaAgendaActivity activity;

    public SemanaSantaAgendaClickListener(SemanaSantaAgendaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0 and 1 select the first two handlers; 2 and all other values select the third.
        switch (kind) {
            case 0 -> SemanaSantaAgendaActivity.onFirstViewClick(activity, view);
            case 1 -> SemanaSantaAgendaActivity.onSecondViewClick(activity, view);
            default -> SemanaSantaAgendaActivity.onThirdViewClick(activity, view);
        }
    }
}
