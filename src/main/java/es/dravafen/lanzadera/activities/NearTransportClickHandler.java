/*
 * Routes clicks on NearTransportActivity controls to one of four static handlers by the mode given
 * at creation: 0 reaches the filter handler, 1 the sort handler, 2 the hide-info handler, and any
 * other value the locate handler. The activity and the view are passed each time.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

public final class NearTransportClickHandler implements View.OnClickListener {
    public final int mode;
    public final NearTransportActivity activity;

    public NearTransportClickHandler(NearTransportActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                NearTransportActivity.onFilterClick(activity, view);
                return;
            case 1:
                NearTransportActivity.onSortClick(activity, view);
                return;
            case 2:
                NearTransportActivity.onHideInfoClick(activity, view);
                return;
            default:
                NearTransportActivity.onLocateClick(activity, view);
        }
    }
}
