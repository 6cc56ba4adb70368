/*
 * Presents strings as clickable rows for a dialog and reports the tapped string itself to a
 * listener. The row layout includes an icon, which is hidden here so that only the text shows.
 */
package es.dravafen.lanzadera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;

import java.util.List;

class LineasDialogAdapter extends RecyclerView.Adapter<LineasDialogAdapter.ViewHolder> {

    private final OnItemClickListener listener;
    private final List<String> items;

    public LineasDialogAdapter(@NonNull List<String> items, @NonNull OnItemClickListener listener) {
        super();
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_action_map_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String mValue = this.items.get(position);

        holder.action.setText(mValue);
        // The icon is hidden on every bind and is never filled by this adapter.
        holder.icon.setVisibility(View.GONE);
        // The click covers the whole row layout and passes the row's text rather than its
        // position, so the callback does not depend on the index staying valid.
        holder.actionLayout.setOnClickListener(v -> this.listener.onItemClickListener(mValue));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Receives the text of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClickListener(String linea);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView action;
        final AppCompatImageView icon;
        final LinearLayout actionLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            action = itemView.findViewById(R.id.action);
            icon = itemView.findViewById(R.id.icon);
            actionLayout = itemView.findViewById(R.id.actionLayout);
        }
    }

}
