/*
 * Pairs a MapsSelectAreaActivity with a selector so a view click reaches one of its three static
 * click handlers together with the instance and the view.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

// Forwards view clicks to the handler selected by kind.
public final class MapsSelectAreaClickListener implements View.OnClickListener {
    public final int kind;
    public final MapsSelectAreaActivity activity;

    public MapsSelectAreaClickListener(MapsSelectAreaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 1 pick the first and second handlers; 2 and any other value pick the third.
        switch (kind) {
            case 0 -> MapsSelectAreaActivity.onFirstViewClick(activity, view);
            case 1 -> MapsSelectAreaActivity.onSecondViewClick(activity, view);
            default -> MapsSelectAreaActivity.onThirdViewClick(activity, view);
        }
    }
}
