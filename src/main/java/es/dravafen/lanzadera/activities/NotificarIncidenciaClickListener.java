/*
 * Ties a NotificarIncidenciaActivity to a view click listener so one of its two static click
 * handlers gets the instance and the clicked view.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

// Forwards view clicks to the handler selected by kind.
public final class NotificarIncidenciaClickListener implements View.OnClickListener {
    public final int kind;
    public final NotificarIncidenciaActivity activity;

    public NotificarIncidenciaClickListener(NotificarIncidenciaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any kind except 0 falls to the second handler.
        switch (kind) {
            case 0 -> NotificarIncidenciaActivity.onFirstViewClick(activity, view);
            default -> NotificarIncidenciaActivity.onSecondViewClick(activity, view);
        }
    }
}
