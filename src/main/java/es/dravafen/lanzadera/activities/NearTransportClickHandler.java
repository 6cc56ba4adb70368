package es.dravafen.lanzadera.activities;

import android.view.View;

/**
 * Routes clicks by mode: 0 filter, 1 sort, 2 hide info. Any other value, negatives included, falls
 * through to locate.
 */
public final class NearTransportClickHandler implements View.OnClickListener {
    public final int mode;
    public final NearTransportActivity activity;

    public NearTransportClickHandler(NearTransportActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final int clickMode = this.mode;
        final NearTransportActivity target = this.activity;
        switch (clickMode) {
            case 0:
                NearTransportActivity.onFilterClick(target, view);
                return;
            case 1:
                NearTransportActivity.onSortClick(target, view);
                return;
            case 2:
                NearTransportActivity.onHideInfoClick(target, view);
                return;
            default:
                NearTransportActivity.onLocateClick(target, view);
        }
    }
}
