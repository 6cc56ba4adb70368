/*
 * A RecyclerView adapter that shows one row per LegendInfo, with the entry's name in the row's
 * txtLegend view. The list starts empty, so there are no rows until setLegendInfo supplies
 * entries.
 */
package es.dravafen.lanzadera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.layers.LegendInfo;

import java.util.ArrayList;
import java.util.List;

import es.dravafen.lanzadera.R;

/** The legend entries of the map layers, one name a row (made for MapsLayerActivity, which names it). */
public class MapLegendAdapter extends RecyclerView.Adapter<MapLegendAdapter.MapLegendViewHodler> {
    private final Context mContext;
    private List<LegendInfo> mLegendInfos = new ArrayList<>();

    public MapLegendAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list reference, not its contents, and redraws every row. Later changes to the
     * passed list show up after the next notify.
     */
    public void setLegendInfo(List<LegendInfo> legendInfos) {
        mLegendInfos = legendInfos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MapLegendViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated from this adapter's context, not the parent's.
        return new MapLegendViewHodler(LayoutInflater.from(mContext).inflate(R.layout.legend_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MapLegendViewHodler holder, int position) {
        // Only the name is shown, with no symbol.
        holder.txtLegend.setText(mLegendInfos.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mLegendInfos.size();
    }

    static class MapLegendViewHodler extends RecyclerView.ViewHolder {
        final TextView txtLegend;

        MapLegendViewHodler(View v) {
            super(v);
            // The text view is looked up once per holder and reused on each bind.
            txtLegend = v.findViewById(R.id.txtLegend);
        }
    }
}
