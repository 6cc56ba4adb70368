/*
 * Receives a Filter completion for FallasCalendarActivity and forwards the resulting item count to
 * a static handler chosen by mode. Mode 0 reaches onDateFilterResult, and any other value reaches
 * onChipsFilterResult. The same stored activity is passed to whichever handler runs.
 */
package es.dravafen.lanzadera.activities;

import android.widget.Filter;

public final class FallasCalendarFilterListener implements Filter.FilterListener {
    public final int mode;
    public final FallasCalendarActivity activity;

    public FallasCalendarFilterListener(FallasCalendarActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFilterComplete(int filterCount) {
        final int executionMode = this.mode;
        final FallasCalendarActivity target = this.activity;
        switch (executionMode) {
            case 0:
                FallasCalendarActivity.onDateFilterResult(target, filterCount);
                return;
            default:
                FallasCalendarActivity.onChipsFilterResult(target, filterCount);
                return;
        }
    }
}
