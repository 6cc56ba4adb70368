/*
 * Lets a NotificationsNearActivity handle dialog button presses in its static methods, giving one
 * of three handlers the instance, the dialog and the button index.
 */
package es.dravafen.lanzadera.activities;

import android.content.DialogInterface;

// Forwards dialog clicks to the handler selected by kind.
public final class NotificationsNearDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final NotificationsNearActivity activity;

    public NotificationsNearDialogListener(NotificationsNearActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Selectors 0 and 1 map to the first and second handlers; every other value, 2 included,
        // maps to the third.
        switch (kind) {
            case 0 -> NotificationsNearActivity.onFirstDialogClick(activity, dialog, which);
            case 1 -> NotificationsNearActivity.onSecondDialogClick(activity, dialog, which);
            default -> NotificationsNearActivity.onThirdDialogClick(activity, dialog, which);
        }
    }
}
