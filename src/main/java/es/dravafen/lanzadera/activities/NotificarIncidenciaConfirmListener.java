/*
 * Dialog listener that carries a boolean flag alongside a NotificarIncidenciaActivity and passes
 * both, with the dialog and the pressed button, to one of two static confirm handlers.
 */
package es.dravafen.lanzadera.activities;

import android.content.DialogInterface;

// Forwards dialog clicks to the handler selected by kind.
public final class NotificarIncidenciaConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * The flag is fixed per instance, so the handler sees the value given when this listener was
     * built, not whatever holds at click time.
     */
    public final boolean positive;
    public final NotificarIncidenciaActivity activity;

    public NotificarIncidenciaConfirmListener(boolean positive, NotificarIncidenciaActivity activity, int kind) {
        this.kind = kind;
        this.positive = positive;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0 -> NotificarIncidenciaActivity.onFirstConfirmDialogClick(positive, activity, dialog, which);
            default -> NotificarIncidenciaActivity.onSecondConfirmDialogClick(positive, activity, dialog, which);
        }
    }
}
