/*
 * Captures an activity and a list of items so that a recycler-view setup can be passed around as a
 * Runnable. Mode 0 runs invokeSetUpRecyclerView, and any other mode runs
 * invokeSetUpRecyclerViewOnUiThread, both with the same activity and list.
 */
package es.dravafen.lanzadera.activities;

import java.util.List;

public final class SemanaSantaItinerarioRunnable implements Runnable {
    public final int mode;
    public final SemanaSantaItinerarioActivity activity;
    public final List items;

    public SemanaSantaItinerarioRunnable(SemanaSantaItinerarioActivity activity, List items, int mode) {
        this.mode = mode;
        this.activity = activity;
        // Only the reference is stored, so changes made to the list before run executes are
        // visible to the handler.
        this.items = items;
    }

    @Override
    public final void run() {
        final int dispatchMode = this.mode;
        final List target = this.items;
        final SemanaSantaItinerarioActivity source = this.activity;
        switch (dispatchMode) {
            case 0:
                SemanaSantaItinerarioActivity.invokeSetUpRecyclerView(source, target);
                break;
            default:
                SemanaSantaItinerarioActivity.invokeSetUpRecyclerViewOnUiThread(source, target);
                break;
        }
    }
}
