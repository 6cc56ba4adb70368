/*
 * Lists IncidenceCategory entries as grid tiles with the same MainViewHolder layout and sizing as
 * the main grid. A tapped category and its position are forwarded to an OnItemClickListener. The
 * click listener is set once per created view and resolves the position only when the tile is
 * tapped. The hosting activity must be a NotificarIncidenciaActivity, which supplies the icon for
 * each category.
 */
package es.dravafen.lanzadera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.NotificarIncidenciaActivity;
import es.dravafen.lanzadera.types.IncidenceCategory;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;

public class MatrixCategoriesAdapter extends RecyclerView.Adapter {

    private final Activity mActivity;
    private OnItemClickListener mOnItemClickListener ;
    private final ArrayList<IncidenceCategory> items;

    public MatrixCategoriesAdapter(Activity mActivity, ArrayList<IncidenceCategory> items) {
        this.mActivity = mActivity;
        this.items = items;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_matrix_child, parent, false);
        v.setOnClickListener(view -> handleItemClick(parent, view));
        return new MainViewHolder(v,Utils.getScreenWidth(mActivity),Utils.getScreenHeight(mActivity));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((MainViewHolder)holder,position);
    }

    /**
     * Sets the label from getNombre and lets NotificarIncidenciaActivity pick the icon. The cast
     * throws ClassCastException if this adapter is used under any other activity.
     */
    public void onBindViewHolder(@NonNull final MainViewHolder holder, int position) {
       final IncidenceCategory categoria = items.get(position);
        holder.appText.setText(categoria.getNombre());
        ((NotificarIncidenciaActivity)mActivity).setIconIncidenceCategory(holder.appIcon,categoria);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void handleItemClick(final ViewGroup rv, View v) {
        if (mOnItemClickListener != null && items != null) {
            // Looked up at tap time, so a view that was recycled or removed yields NO_POSITION and
            // the tap is dropped. Nothing happens at all until a listener is set.
            int pos = ((RecyclerView) rv).getChildAdapterPosition(v);
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            IncidenceCategory categoria = items.get(pos);
            mOnItemClickListener.onItemClick(pos, categoria);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the adapter position and the category found at that position in items.
         */
        void onItemClick(int position, IncidenceCategory incidenceCategory);
    }
}
