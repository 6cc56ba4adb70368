/*
 * One click listener shared by two unrelated owners: the int code decides how target and argument
 * are cast and which handler receives them along with the clicked view.
 */
package es.dravafen.lanzadera.fragments;

import android.app.Dialog;
import android.view.View;

import es.dravafen.lanzadera.types.ExpandableListAdapter;
import es.dravafen.lanzadera.types.RssMunicipal;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public DialogClickListener(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Code 0 expects a PhotoPages target with a Dialog argument; any other code expects an
            // ExpandableListAdapter with an RssMunicipal, and a mismatched pair throws
            // ClassCastException when clicked.
            case 0:
                ((PhotoPages)this.target).onDeletePhotoClick((Dialog)this.argument, view);
                break;
            default:
                ExpandableListAdapter.onChildLinkClick((ExpandableListAdapter)this.target, (RssMunicipal)this.argument, view);
        }

    }
}
