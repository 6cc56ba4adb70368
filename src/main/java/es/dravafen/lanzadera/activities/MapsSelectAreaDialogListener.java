/*
 * Dialog button listener carrying two untyped values whose types depend on the selector: for kind
 * 0 a ViaPublicaZonaDB and a MapsSelectAreaActivity, otherwise a NearUserDistanceActivity and its
 * FilterDialogAdapter, passed on with the dialog and the pressed button.
 */
package es.dravafen.lanzadera.activities;

import android.content.DialogInterface;

import es.dravafen.lanzadera.adapter.FilterDialogAdapter;
import es.dravafen.lanzadera.types.db.ViaPublicaZonaDB;

// kind selects the target and how the two values are cast.
public final class MapsSelectAreaDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object task;
    public final Object request;

    public MapsSelectAreaDialogListener(int kind, Object task, Object request) {
        this.kind = kind;
        this.task = task;
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            // For kind 0 the activity sits in request, not task, so the two fields swap roles
            // between the branches.
            case 0 -> MapsSelectAreaActivity.onZoneDialogClick((ViaPublicaZonaDB) task, (MapsSelectAreaActivity) request, dialog, which);
            default -> NearUserDistanceActivity.onFilterDialogClick((NearUserDistanceActivity) task, (FilterDialogAdapter) request, dialog, which);
        }
    }
}
