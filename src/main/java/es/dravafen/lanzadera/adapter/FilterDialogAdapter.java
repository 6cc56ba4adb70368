/*
 * Binds a list of PuntoInteresOpciones to checkbox rows and lets the user toggle each option.
 * Ticks are written straight into the list's own objects through setCheck, so whoever holds the
 * same list reads the choices back from isCheck and no separate copy is kept.
 */
package es.dravafen.lanzadera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.PuntoInteresOpciones;
import es.dravafen.lanzadera.utils.LocaleUtils;

import java.util.List;

public class FilterDialogAdapter extends RecyclerView.Adapter<FilterDialogAdapter.ViewHolder> {

    /**
     * Public and shared with the caller, and rows change these objects in place; after replacing
     * or editing the list, a notify call is needed for the rows to redraw.
     */
    public List<PuntoInteresOpciones> elements;
    private final Context mContext;

    public FilterDialogAdapter(Context mContext, List<PuntoInteresOpciones> elements) {
        super();
        this.elements = elements;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public FilterDialogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_dialog_filter_child, parent, false);
        return new FilterDialogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterDialogAdapter.ViewHolder holder, int position) {
        final PuntoInteresOpciones item = elements.get(position);
        // Cleared first because the holder may be recycled: otherwise setChecked below would fire
        // the previous item's listener and overwrite that item's check state.
        holder.checkbox.setOnCheckedChangeListener(null);
        // The label depends on the language from LocaleUtils.getLang: "va" in any letter case
        // selects getNom, and any other value selects getNombre.
        if("va".equalsIgnoreCase(LocaleUtils.getLang(this.mContext))){
            holder.checkbox.setText(item.getNom());
        }else{
            holder.checkbox.setText(item.getNombre());
        }
        holder.checkbox.setChecked(item.isCheck());
        holder.checkbox.setOnCheckedChangeListener((compoundButton, b) -> {
            item.setCheck(b);
        });
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(R.id.filterCheckBox);
        }
    }
}
