/*
 * Sends a click on a FilterNearAdapter row to either its item handler or its delete handler, with
 * the position captured when the listener was created.
 */
package es.dravafen.lanzadera.adapter;

import android.view.View;

public final class FilterNearClickListener implements View.OnClickListener {
    public final int action;
    public final FilterNearAdapter adapter;
    public final int position;

    public FilterNearClickListener(FilterNearAdapter adapter, int position, int action) {
        this.action = action;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 selects the item click; any other value selects delete.
        if (action != 0) {
            FilterNearAdapter.dispatchDeleteClick(adapter, position, view);
        } else {
            FilterNearAdapter.dispatchItemClick(adapter, position, view);
        }
    }
}
