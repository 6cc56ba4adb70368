/*
 * Binds a MainActivity instance to a dialog button listener so the activity's static dialog
 * handlers get the instance along with the dialog and the pressed button.
 */
package es.dravafen.lanzadera.activities;

import android.content.DialogInterface;

// Forwards dialog clicks to the handler selected by kind.
public final class MainDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainDialogListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only 0 picks the first handler; any other kind picks the second.
        switch (kind) {
            case 0 -> MainActivity.onFirstDialogClick(activity, dialog, which);
            default -> MainActivity.onSecondDialogClick(activity, dialog, which);
        }
    }
}
