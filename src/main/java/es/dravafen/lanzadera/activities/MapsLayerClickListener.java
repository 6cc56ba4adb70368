/*
 * Lets a MapsLayerActivity receive view clicks through its static handlers by pairing the instance
 * with a selector chosen when the listener is built.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

// Forwards view clicks to the handler selected by kind.
public final class MapsLayerClickListener implements View.OnClickListener {
    public final int kind;
    public final MapsLayerActivity activity;

    public MapsLayerClickListener(MapsLayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Nonzero kinds, negative ones included, go to the second handler.
        switch (kind) {
            case 0 -> MapsLayerActivity.onFirstViewClick(activity, view);
            default -> MapsLayerActivity.onSecondViewClick(activity, view);
        }
    }
}
