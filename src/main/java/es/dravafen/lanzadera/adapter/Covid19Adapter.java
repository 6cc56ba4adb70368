/*
 * Shows category cells in a grid and reports each tap to one optional listener, with the tapped
 * position and its Categorias. Names are set directly, while icons are drawn by the host
 * activity's setIcon, so the activity passed in must be a BaseActivity.
 */
package es.dravafen.lanzadera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.BaseActivity;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;

public class Covid19Adapter extends RecyclerView.Adapter<MainViewHolder> {

  public interface OnItemClickListener {
    void onItemClick(int pos, Categorias media);
  }

  private final Activity mActivity;
  private final ArrayList<Categorias> items;
  private OnItemClickListener mOnItemClickListener;


  public Covid19Adapter(Activity activity, ArrayList<Categorias> items) {
    this.mActivity = activity;
    this.items = items;
  }

  @NonNull
  @Override
  public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_matrix_child, parent, false);
    // The listener is attached once when the view is created. The position is looked up at click
    // time, so a recycled view reports the item it currently shows, not the one it was created
    // for.
    v.setOnClickListener(v1 -> {
      if (mOnItemClickListener != null && items != null) {
        // This assumes the parent handed to onCreateViewHolder is the RecyclerView itself.
        RecyclerView recyclerView = (RecyclerView) parent;
        int position = recyclerView.getChildAdapterPosition(v1);
        // NO_POSITION comes back for a view that is being removed or whose data changed before the
        // next layout, and such taps are dropped.
        if (position == RecyclerView.NO_POSITION) {
          return;
        }
        mOnItemClickListener.onItemClick(position, items.get(position));
      }
    });
    return new MainViewHolder(v, Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));
  }

  @Override
  public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
    // The later cast to BaseActivity throws ClassCastException if the constructor received any
    // other kind of Activity.
    Categorias obj = items.get(position);
    holder.appText.setText(obj.getCategoriaName());
    ((BaseActivity)mActivity).setIcon(holder.appIcon,obj);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Passing null stops tap reporting, because the click handler checks for null before calling.
   */
  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

}
