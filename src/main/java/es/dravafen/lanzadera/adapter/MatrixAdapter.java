/*
 * Shows Categorias as sized grid tiles with a tinted icon and reports taps to an
 * OnItemClickListener set by the caller. The click listener is attached once per view in
 * onCreateViewHolder and looks up the adapter position at tap time, so binding only fills the
 * text, icon and tint. Taps are ignored until setOnItemClickListener has been called.
 */
package es.dravafen.lanzadera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.BaseActivity;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;

public class MatrixAdapter extends RecyclerView.Adapter {

    private final Activity mActivity;
    private OnItemClickListener mOnItemClickListener ;
    private final ArrayList<Categorias> items;

    public MatrixAdapter(Activity mActivity, ArrayList<Categorias> items) {
        this.mActivity = mActivity;
        this.items = items;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_matrix_child, parent, false);
        // parent is the RecyclerView hosting the tiles, and handleItemClick casts it back to
        // RecyclerView to look up the position.
        v.setOnClickListener(view -> handleItemClick(parent, view));
        return new MainViewHolder(v,Utils.getScreenWidth(mActivity),Utils.getScreenHeight(mActivity));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((MainViewHolder)holder,position);
    }

    public void onBindViewHolder(@NonNull final MainViewHolder holder, int position) {
       final Categorias categorias = items.get(position);
        holder.appText.setText(categorias.getCategoriaName());
        ((BaseActivity)mActivity).setIcon(holder.appIcon,categorias);
        // A color of 0 means none was set on the category, so the secondary color is used. Any
        // other value is treated as a color resource id.
        if (categorias.getCategoriaIconColor() != 0) {
            holder.appIcon.setColorFilter(ContextCompat.getColor(mActivity,categorias.getCategoriaIconColor()));
        } else {
            holder.appIcon.setColorFilter(ContextCompat.getColor(mActivity,R.color.colorSecondary));
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void handleItemClick(final ViewGroup rv, View v) {
        if (mOnItemClickListener != null && items != null) {
            // The position is resolved at tap time. It is NO_POSITION when the view has been
            // removed or its adapter position is not yet known, and such taps are dropped.
            int pos = ((RecyclerView) rv).getChildAdapterPosition(v);
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            Categorias categorias = items.get(pos);
            mOnItemClickListener.onItemClick(pos, categorias);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the adapter position and the Categorias found at that position in items.
         */
        void onItemClick(int position, Categorias matrix);
    }
}
