/*
 * Routes a click to one of two static IncidenciaTercerPasoFragment handlers, passing the held
 * fragment and the clicked view.
 */
package es.dravafen.lanzadera.fragments;

import android.view.View;

public final class IncidenciaTercerPasoClickListener implements View.OnClickListener {
    public final int action;
    public final IncidenciaTercerPasoFragment fragment;

    public IncidenciaTercerPasoClickListener(IncidenciaTercerPasoFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 picks the card location handler; every other code, not only 1, picks the
        // no-location handler.
        switch (action) {
            case 0: {
                IncidenciaTercerPasoFragment.onCardLocationClick(fragment, view);
                break;
            }
            default: {
                IncidenciaTercerPasoFragment.onNoLocationClick(fragment, view);
                break;
            }
        }
    }
}
