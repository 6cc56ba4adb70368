/*
 * Forwards a chip click to the toggleChip handler of one of two chip adapters, passing the chip
 * data, its position and the row's view holder.
 */
package es.dravafen.lanzadera.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.types.Chips;

public final class ChipClickListener implements View.OnClickListener {
    public final int action;
    public final RecyclerView.Adapter adapter;
    public final Chips chips;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public ChipClickListener(RecyclerView.Adapter adapter, Chips chips, int position, RecyclerView.ViewHolder holder, int action) {
        this.action = action;
        this.adapter = adapter;
        this.chips = chips;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 goes to ChipsAdapter and any other value goes to ChipsSemanaSantaAdapter. The
        // stored holder must be that adapter's own ViewHolder class or the cast fails.
        if (action != 0) {
            ChipsSemanaSantaAdapter.toggleChip((ChipsSemanaSantaAdapter) this.adapter, this.chips, this.position, (ChipsSemanaSantaAdapter.ViewHolder) this.holder, view);
        } else {
            ChipsAdapter.toggleChip((ChipsAdapter) this.adapter, this.chips, this.position, (ChipsAdapter.ViewHolder) this.holder, view);
        }
    }
}
