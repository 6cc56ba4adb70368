/*
 * Shows strings as radio-button rows with one row marked as chosen, plus an optional delete icon
 * on each row. The chosen index is fixed when the adapter is built, so the adapter never moves the
 * mark itself; clicks only report a position to the caller's listeners, which decide what changes.
 * The constructor used decides whether delete icons appear.
 */
package es.dravafen.lanzadera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;

import java.util.List;

public class FilterNearAdapter extends RecyclerView.Adapter<FilterNearAdapter.ViewHolder> {

    /**
     * Index of the row drawn checked; a value outside 0 to size-1, such as -1, leaves every row
     * unchecked.
     */
    private final int selected;
    private final List<String> items;
    private final OnItemClickListener clickListener;
    private final OnDeleteClickListener deleteClickListener;

    public FilterNearAdapter(int selected, @NonNull List<String> items, OnItemClickListener clickListener) {
        super();
        this.selected = selected;
        this.items = items;
        this.clickListener = clickListener;
        // With no delete listener, onBindViewHolder hides the delete icon on every row.
        this.deleteClickListener = null;
    }

    public FilterNearAdapter(int selected, @NonNull List<String> items, OnItemClickListener clickListener, OnDeleteClickListener deleteClickListener) {
        super();
        this.selected = selected;
        this.items = items;
        this.clickListener = clickListener;
        this.deleteClickListener = deleteClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_filter_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String mValue = items.get(position);

        holder.filter.setText(mValue);
        // Only the row whose position equals selected is checked; for example, with selected 2,
        // rows 0, 1 and 3 are unchecked.
        holder.filter.setChecked(this.selected == position);

        // The lambdas capture the position at bind time, so the reported index refers to the list
        // as it was when the row was last bound.
        holder.filter.setOnClickListener(v -> this.clickListener.onItemClickListener(position));

        // Both branches set visibility because recycled rows keep their previous state; GONE also
        // removes the icon's space from the row.
        if (this.deleteClickListener != null) {
            holder.buttonDelete.setVisibility(View.VISIBLE);
            holder.buttonDelete.setOnClickListener(v -> this.deleteClickListener.onDeleteClickListener(position));
        } else {
            holder.buttonDelete.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public interface OnDeleteClickListener {
        boolean onDeleteClickListener(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton filter;
        final ImageView buttonDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            filter = itemView.findViewById(R.id.filter);
            buttonDelete = itemView.findViewById(R.id.button_delete);
        }
    }
}
