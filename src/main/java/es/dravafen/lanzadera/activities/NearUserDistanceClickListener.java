/*
 * Dispatches clicks for NearUserDistanceActivity to one of four static handlers chosen by the mode
 * fixed at construction, and passes on the activity and the view. Mode 0 reaches
 * callFilterMenuClick, 1 reaches callSearchCalloutClick, 2 reaches callHideInfoOnClick, and any
 * other value reaches callResetLocationClick.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

public final class NearUserDistanceClickListener implements View.OnClickListener {
    public final int mode;
    public final NearUserDistanceActivity activity;

    public NearUserDistanceClickListener(NearUserDistanceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int dispatchMode = this.mode;
        NearUserDistanceActivity target = this.activity;

        // Each case returns right after its call, so exactly one handler runs per click.
        switch (dispatchMode) {
            case 0:
                NearUserDistanceActivity.callFilterMenuClick(target, view);
                return;
            case 1:
                NearUserDistanceActivity.callSearchCalloutClick(target, view);
                return;
            case 2:
                NearUserDistanceActivity.callHideInfoOnClick(target, view);
                return;
            default:
                NearUserDistanceActivity.callResetLocationClick(target, view);
                return;
        }
    }
}
