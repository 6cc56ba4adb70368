/*
 * Receives the result count when an Android Filter finishes and hands it to the matching chip
 * adapter's updateEmptyView.
 */
package es.dravafen.lanzadera.adapter;

import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

public final class FilterCompleteListener implements Filter.FilterListener {
    public final int action;
    public final RecyclerView.Adapter adapter;

    public FilterCompleteListener(int action, RecyclerView.Adapter adapter) {
        this.action = action;
        this.adapter = adapter;
    }

    @Override
    public final void onFilterComplete(int count) {
        // Action 0 targets ChipsAdapter; any other value targets ChipsSemanaSantaAdapter, with the
        // count passed unchanged.
        if (action != 0) {
            ChipsSemanaSantaAdapter.updateEmptyView((ChipsSemanaSantaAdapter)adapter, count);
        } else {
            ChipsAdapter.updateEmptyView((ChipsAdapter)adapter, count);
        }
    }
}
