/*
 * Acts as a view click listener for EmivasaSuscribeActivity, where the mode fixed at construction
 * decides the action. Mode 0 calls onHelpClicked, and every other value calls onSubscribeClicked;
 * each receives the stored activity and the clicked view.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

public final class EmivasaSuscribeClickListener implements View.OnClickListener {
    public final int mode;
    public final EmivasaSuscribeActivity activity;

    public EmivasaSuscribeClickListener(EmivasaSuscribeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int dispatchMode = this.mode;
        EmivasaSuscribeActivity target = this.activity;
        switch (dispatchMode) {
            case 0:
                EmivasaSuscribeActivity.onHelpClicked(target, view);
                break;
            default:
                EmivasaSuscribeActivity.onSubscribeClicked(target, view);
                break;
        }
    }
}
