/*
 * Single dialog-button listener type shared by many screens: each instance stores only an integer,
 * and on click it forwards the dialog and pressed button to one of thirteen static handlers spread
 * across several activities and a nested settings class.
 */
package es.dravafen.lanzadera.activities;

import android.content.DialogInterface;

// kind selects which activity's dialog handler is called.
public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    /**
     * Unlike the per-activity listeners, no activity is stored, so the handlers receive only the
     * dialog and which, and any state they use must be reached statically or through the dialog.
     */
    public final int kind;

    public DialogClickDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every kind outside 0 to 11 is handled by SubscribeCustomNotificationActivity rather than
        // rejected.
        switch (kind) {
            case 0 -> MapsSelectAreaActivity$checkZonas$1.onSimpleDialogClick(dialog, which);
            case 1 -> MainActivity.onSimpleDialogClick(dialog, which);
            case 2 -> MiPortalActivity.onSimpleDialogClick(dialog, which);
            case 3 -> NotificarIncidenciaActivity.onFirstSimpleDialogClick(dialog, which);
            case 4 -> NotificarIncidenciaActivity.onSecondSimpleDialogClick(dialog, which);
            case 5 -> NotificarIncidenciaActivity.onThirdSimpleDialogClick(dialog, which);
            case 6 -> NotificationsActivity.onFirstSimpleDialogClick(dialog, which);
            case 7 -> NotificationsActivity.onSecondSimpleDialogClick(dialog, which);
            case 8 -> NotificationsNearActivity.onFirstSimpleDialogClick(dialog, which);
            case 9 -> NotificationsNearActivity.onSecondSimpleDialogClick(dialog, which);
            case 10 -> NotificationsSettingsActivity.onSimpleDialogClick(dialog, which);
            case 11 -> SettingsActivity.SettingsPreference.onSimpleDialogClick(dialog, which);
            default -> SubscribeCustomNotificationActivity.onSimpleDialogClick(dialog, which);
        }
    }
}
