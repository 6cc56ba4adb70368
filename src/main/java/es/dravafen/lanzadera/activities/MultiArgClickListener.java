/*
 * Click listener that carries a receiver plus two extra arguments captured at construction, and
 * hands them all, along with the clicked view, to one of three static handlers picked by mode.
 * Mode 0 targets NearUserDistanceActivity$3 with a PuntoInteres and a MapView. Mode 1 targets
 * NearUserDistanceActivity with a button and a FilterDialogAdapter. Any other value targets
 * PreviewImageActivity with a list and an image pager.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.esri.arcgisruntime.mapping.view.MapView;

import es.dravafen.lanzadera.adapter.FilterDialogAdapter;
import es.dravafen.lanzadera.entity.PuntoInteres;
import es.dravafen.lanzadera.types.ImageViewTypePager;

import java.util.ArrayList;

public final class MultiArgClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object first;
    public final Object second;

    public MultiArgClickListener(Object target, Object first, Object second, int mode) {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int invokeMode = this.mode;
        Object secondArg = this.second;
        Object firstArg = this.first;
        Object receiver = this.target;
        // All three Object slots are cast inside each branch, so their types must match the mode;
        // a mismatch throws ClassCastException only when the view is clicked.
        switch (invokeMode) {
            case 0:
                NearUserDistanceActivity$3.callTapOnInteres(
                        (NearUserDistanceActivity$3) receiver,
                        (PuntoInteres) firstArg,
                        (MapView) secondArg,
                        view);
                break;
            case 1:
                NearUserDistanceActivity.callSelectAllFilters(
                        (NearUserDistanceActivity) receiver,
                        (AppCompatButton) firstArg,
                        (FilterDialogAdapter) secondArg,
                        view);
                break;
            default:
                PreviewImageActivity.runShareImage(
                        (PreviewImageActivity) receiver,
                        (ArrayList) firstArg,
                        (ImageViewTypePager) secondArg,
                        view);
                break;
        }
    }
}
