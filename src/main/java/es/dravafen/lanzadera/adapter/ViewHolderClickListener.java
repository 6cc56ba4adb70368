/*
 * Forwards a row click to one of two adapter handlers chosen by an action code, passing a single
 * stored argument.
 */
package es.dravafen.lanzadera.adapter;

import android.view.View;

public final class ViewHolderClickListener implements View.OnClickListener {
    public final int action;
    public final Object holder;

    public ViewHolderClickListener(int action, Object holder) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 expects a NotificacionesAdapter.ViewHolder in holder; any other value expects a
        // PartiesAdapter there, despite the field's name.
        switch (action) {
            case 0:
                NotificacionesAdapter.onRowClick((NotificacionesAdapter.ViewHolder)holder, view);
                break;
            default:
                PartiesAdapter.dispatchOpenFestesWeb((PartiesAdapter)holder, view);
                break;
        }
    }
}
