/*
 * Maps clicks to one of four FallasActivity handlers, each of which receives the activity and the
 * view. Mode 0 goes to openTwitter, 1 to openFacebook, 2 to openInstagram, and every other value
 * to openYoutube. Both fields are final, so the choice cannot change after construction.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

public final class FallasClickListener implements View.OnClickListener {
    public final int mode;
    public final FallasActivity activity;

    public FallasClickListener(FallasActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FallasActivity.openTwitter(activity, view);
                break;
            case 1:
                FallasActivity.openFacebook(activity, view);
                break;
            case 2:
                FallasActivity.openInstagram(activity, view);
                break;
            default:
                FallasActivity.openYoutube(activity, view);
                break;
        }
    }
}
