/*
 * Lets a MapsSelectLocationActivity receive view clicks in its static handlers, giving each
 * handler the instance captured at construction and the clicked view.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

// Forwards view clicks to the handler selected by kind.
public final class MapsSelectLocationClickListener implements View.OnClickListener {
    public final int kind;
    public final MapsSelectLocationActivity activity;

    public MapsSelectLocationClickListener(MapsSelectLocationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 reaches the first handler; all other values reach the second.
        switch (kind) {
            case 0 -> MapsSelectLocationActivity.onFirstViewClick(activity, view);
            default -> MapsSelectLocationActivity.onSecondViewClick(activity, view);
        }
    }
}
