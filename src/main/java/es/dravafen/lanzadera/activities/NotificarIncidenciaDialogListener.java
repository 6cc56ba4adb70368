/*
 * Binds a NotificarIncidenciaActivity to a dialog button listener, routing the dialog and the
 * pressed button to one of three static handlers on that activity.
 */
package es.dravafen.lanzadera.activities;

import android.content.DialogInterface;

// Forwards dialog clicks to the handler selected by kind.
public final class NotificarIncidenciaDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final NotificarIncidenciaActivity activity;

    public NotificarIncidenciaDialogListener(NotificarIncidenciaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kinds 0 and 1 map to the first and second handlers; 2 and every other value map to the
        // third.
        switch (kind) {
            case 0 -> NotificarIncidenciaActivity.onFirstDialogClick(activity, dialog, which);
            case 1 -> NotificarIncidenciaActivity.onSecondDialogClick(activity, dialog, which);
            default -> NotificarIncidenciaActivity.onThirdDialogClick(activity, dialog, which);
        }
    }
}
