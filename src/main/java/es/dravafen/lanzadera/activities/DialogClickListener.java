/*
 * Routes a dialog button press to one of four activity handlers, chosen by the mode fixed at
 * construction, and passes on the dialog and the index of the pressed button. The stored
 * BaseActivity is cast to the activity type that the mode expects, so whoever creates the listener
 * must pair the mode with the matching activity.
 */
package es.dravafen.lanzadera.activities;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BaseActivity activity;

    public DialogClickListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int storedMode = this.mode;
        BaseActivity storedActivity = this.activity;
        // Modes 0, 1 and 2 are matched explicitly, and any other value, not only 3, goes to
        // NotificationsActivity.confirmUnsubscribe. An activity of the wrong type throws
        // ClassCastException at the cast, not at construction.
        switch (storedMode) {
            case 0:
                EmivasaActivity.onCancelConfirmed(
                        (EmivasaActivity) storedActivity,
                        dialog,
                        which);
                break;
            case 1:
                MapsSelectAreaActivity.onZonaDialogNewClick(
                        (MapsSelectAreaActivity) storedActivity,
                        dialog,
                        which);
                break;
            case 2:
                NearUserDistanceActivity.callDialogCancel(
                        (NearUserDistanceActivity) storedActivity,
                        dialog,
                        which);
                break;
            default:
                NotificationsActivity.confirmUnsubscribe(
                        (NotificationsActivity) storedActivity,
                        dialog,
                        which);
                break;
        }
    }
}
