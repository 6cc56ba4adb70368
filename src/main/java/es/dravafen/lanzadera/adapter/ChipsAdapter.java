/*
 * Shows a row of on/off filter chips and uses them to filter a separate calendar adapter. A click
 * flips the chip's active flag and writes its filter string into the static
 * FallasCalendarActivity.constraints array at the chip's position, or "" when the chip is turned
 * off. It then recolors the card and runs the calendar adapter's Filter, and the result count
 * decides which ViewFlipper child is shown. The shared array is indexed by adapter position, so it
 * must be at least as long as the chip list.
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
import es.dravafen.lanzadera.activities.FallasCalendarActivity;
import es.dravafen.lanzadera.types.Chips;

import java.util.ArrayList;

public class ChipsAdapter extends RecyclerView.Adapter<ChipsAdapter.ViewHolder> {

  private final Context mContext;
  private final AppCompatTextView emptyText;
  private final AppCompatImageView emptyImage;
  private final ArrayList<Chips> items;
  /**
   * This is the calendar adapter whose Filter runs on every chip click; this class only starts
   * filtering and reacts to the count it gets back.
   */
  private final FallasCalendarAdapter adapter;
  /**
   * Child 1 holds the empty-state text and image, and child 2 holds the results, as chosen in
   * updateEmptyViewState.
   */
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

  public ChipsAdapter(Context mContext, ArrayList<Chips> items, FallasCalendarAdapter adapter, ViewFlipper viewFlipper, AppCompatTextView emptyText, AppCompatImageView emptyImage) {
    this.items = items;
    this.adapter = adapter;
    this.mContext = mContext;
    this.emptyText = emptyText;
    this.emptyImage= emptyImage;
    this.viewFlipper = viewFlipper;
  }

  @NonNull
  @Override
  public ChipsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fallas_chips_adapter, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
    final Chips obj = items.get(position);
    holder.chips_text.setText(obj.getName());
    // The colour is set from the model's flag on every bind, so a recycled holder never keeps the
    // previous chip's colour: orange when active, gray otherwise.
    if (!obj.isActive()) {
      holder.chips_card.setCardBackgroundColor(mContext.getResources().getColor(R.color.gray_middle));
    } else {
      holder.chips_card.setCardBackgroundColor(mContext.getResources().getColor(R.color.orange));
    }
    // The listener is replaced on each bind and captures this bind's obj and position, so the
    // constraints slot it writes belongs to the chip shown when the holder was bound.
    holder.chips_text.setOnClickListener(v -> {

      if (obj.isActive()) {
        obj.setActive(false);
        FallasCalendarActivity.constraints[position] = "";
        holder.chips_card.setCardBackgroundColor(mContext.getResources().getColor(R.color.gray_middle));
      } else {
        obj.setActive(true);
        FallasCalendarActivity.constraints[position] = obj.getFilter();
        holder.chips_card.setCardBackgroundColor(mContext.getResources().getColor(R.color.orange));
      }
      // The chip's own filter string is passed whether the chip was just turned on or off. The
      // listener gets the filtered item count once filtering finishes, on the main thread.
      adapter.getFilter().filter(obj.getFilter(), count -> {
        updateEmptyViewState(count);
      });
    });
  }

  // Shows the empty view when the filter leaves no results
  private void updateEmptyViewState(int count){
    // The empty text and image are set again on each zero result. Any other count, including a
    // positive one after an empty result, only switches to child 2.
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
