/*
 * Shows the same kind of toggle chips as the calendar chips, but it filters the agenda adapter and
 * records each chip's state in SemanaSantaAgendaActivity.constraints. A click updates the model
 * flag, the static slot for the chip's position (its filter string, or "" when off) and the card
 * colour, and then runs the agenda adapter's Filter. The item count returned by the filter picks
 * the empty or the results child of the ViewFlipper. The static array must have a slot for every
 * chip position.
 */
package es.dravafen.lanzadera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.SemanaSantaAgendaActivity;
import es.dravafen.lanzadera.types.Chips;

import java.util.ArrayList;

public class ChipsSemanaSantaAdapter extends RecyclerView.Adapter<ChipsSemanaSantaAdapter.ViewHolder> {

  private final Context mContext;
  private final AppCompatTextView emptyText;
  private final AppCompatImageView emptyImage;
  private final ArrayList<Chips> items;
  /**
   * This is the agenda adapter whose Filter each chip click triggers; its result count comes back
   * through updateEmptyViewState.
   */
  private final SemanaSantaAgendaAdapter adapter;
  private final ViewFlipper viewFlipper;


  public class ViewHolder extends RecyclerView.ViewHolder {
    final AppCompatTextView chips_text;
    final CardView chips_card;

    public ViewHolder(View itemView) {
      super(itemView);
      chips_text = itemView.findViewById(R.id.chips_text);
      chips_card = itemView.findViewById(R.id.chips_card);

    }
  }

  public ChipsSemanaSantaAdapter(Context mContext, ArrayList<Chips> items, SemanaSantaAgendaAdapter adapter, ViewFlipper viewFlipper, AppCompatTextView emptyText, AppCompatImageView emptyImage) {
    this.items = items;
    this.adapter = adapter;
    this.mContext = mContext;
    this.emptyText = emptyText;
    this.emptyImage= emptyImage;
    this.viewFlipper = viewFlipper;
  }

  @NonNull
  @Override
  public ChipsSemanaSantaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // It inflates the same chip layout as the calendar chips, so that layout must keep both
    // R.id.chips_text and R.id.chips_card.
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fallas_chips_adapter, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
    final Chips obj = items.get(position);
    holder.chips_text.setText(obj.getName());
    // The colour comes from the stored active flag on each bind, so it stays correct after
    // recycling and after scrolling back to a toggled chip.
    if (!obj.isActive()) {
      holder.chips_card.setCardBackgroundColor(mContext.getResources().getColor(R.color.gray_middle));
    } else {
      holder.chips_card.setCardBackgroundColor(mContext.getResources().getColor(R.color.orange));
    }
    // The click handler is attached to the text view, not the card, so only taps that land on the
    // text toggle the chip.
    holder.chips_text.setOnClickListener(v -> {

      if (obj.isActive()) {
        obj.setActive(false);
        // Clearing the slot to "" instead of removing it keeps every other chip's slot at its own
        // position index.
        SemanaSantaAgendaActivity.constraints[position] = "";
        holder.chips_card.setCardBackgroundColor(mContext.getResources().getColor(R.color.gray_middle));
      } else {
        obj.setActive(true);
        SemanaSantaAgendaActivity.constraints[position] = obj.getFilter();
        holder.chips_card.setCardBackgroundColor(mContext.getResources().getColor(R.color.orange));
      }
      // The same filter string goes to the agenda Filter in both directions of the toggle, and the
      // callback receives the count of remaining items.
      adapter.getFilter().filter(obj.getFilter(), count -> {
        updateEmptyViewState(count);
      });
    });
  }

  // Shows the empty view when the filter leaves no results
  private void updateEmptyViewState(int count){
    // Zero results switch to child 1 and refill its message and image. Any other count shows child
    // 2.
    if (count == 0){
      viewFlipper.setDisplayedChild(1);
      emptyText.setText(mContext.getResources().getString(R.string.empty_filter));
      emptyImage.setImageResource(R.drawable.ic_filter_empty);
    }else{
      viewFlipper.setDisplayedChild(2);
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

}
