/*
 * Lists traffic messages, tints each row's icon by the state label found in its text, and reports
 * row taps to one optional listener. Every row is created with a click handler that finds the
 * row's position from the parent RecyclerView. If that position is a valid index into the list,
 * the handler passes the position and its Transporte to the listener.
 */
package es.dravafen.lanzadera.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.types.Transporte;

import java.util.ArrayList;

public class TraficoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Kept by reference and read on every bind and click.
     */
    private final ArrayList<Transporte> elements;

    /**
     * Null until setOnItemClickListener is called; while it is null, taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(int position, Transporte item);
    }

    void dispatchItemClick(ViewGroup parent, View view) {
        // parent must be the RecyclerView the row lives in. getChildAdapterPosition returns -1
        // (NO_POSITION) when the view has no known adapter position, and the range check below
        // drops that case.
        final int position = ((RecyclerView)parent).getChildAdapterPosition(view);

        // A null or empty list, or a position at or past its size, also ends the click silently;
        // with 5 elements, position 5 is rejected.
        if (elements != null && elements.size() > 0 && position >= 0 && position < elements.size()) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, elements.get(position));
            }
        }
    }

    public TraficoAdapter(Context ctx, ArrayList<Transporte> data) {
        this.mContext = ctx;
        this.elements = data;
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Transporte item = elements.get(position);
        // onCreateViewHolder only ever returns VHItem, so this check always passes for holders
        // made here.
        if (holder instanceof VHItem) {
            String message = item.getMensaje();
            VHItem itemViewHolder = (VHItem) holder;
            itemViewHolder.message.setText(message);
            // Each state accepts two label spellings. Labels are checked in this order and the
            // first match wins: a message containing both "(Denso)" and "(Tallat)" turns orange.
            // When no label matches, any filter left from a previous bind is cleared.
            if (message.contains("(Denso)") || message.contains("(Dens)")) {
                itemViewHolder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.orange), android.graphics.PorterDuff.Mode.SRC_IN);
            } else if (message.contains("(Congestionado)") || message.contains("(Congestionat)")) {
                itemViewHolder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.red), android.graphics.PorterDuff.Mode.SRC_IN);
            } else if (message.contains("(Cortado)") || message.contains("(Tallat)")) {
                itemViewHolder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                itemViewHolder.icon.clearColorFilter();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_trafico_child, parent, false);
        // The lambda keeps the parent passed in here, which is the ViewGroup that
        // dispatchItemClick casts to RecyclerView.
        inflatedView.setOnClickListener(v -> dispatchItemClick(parent, v));
        return new VHItem(inflatedView);
    }

    public class VHItem extends RecyclerView.ViewHolder {
        final AppCompatTextView message;
        final AppCompatImageView icon;

        public VHItem(View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.message);
            icon = itemView.findViewById(R.id.icon);
        }
    }


    /**
     * Replaces any earlier listener; passing null turns tap reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
