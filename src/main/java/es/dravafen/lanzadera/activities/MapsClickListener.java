/*
 * Binds a MapsActivity to a view click listener so one of its two static click handlers receives
 * the instance and the clicked view.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

// Forwards view clicks to the handler selected by kind.
public final class MapsClickListener implements View.OnClickListener {
    public final int kind;
    public final MapsActivity activity;

    public MapsClickListener(MapsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 reaches the second handler.
        switch (kind) {
            case 0 -> MapsActivity.onFirstViewClick(activity, view);
            default -> MapsActivity.onSecondViewClick(activity, view);
        }
    }
}
