/*
 * Handles the user-type choice buttons of TipoUserActivity. Mode 0 forwards the click to
 * onCiudadanoClick and any other mode to onTuristaClick, each with the activity and the clicked
 * view.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

public final class TipoUserClickListener implements View.OnClickListener {

    public final int mode;
    public final TipoUserActivity activity;

    public TipoUserClickListener(TipoUserActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int actionMode = this.mode;
        TipoUserActivity target = this.activity;

        switch (actionMode) {
            case 0:
                TipoUserActivity.onCiudadanoClick(target, view);
                return;
            default:
                TipoUserActivity.onTuristaClick(target, view);
                return;
        }
    }
}
