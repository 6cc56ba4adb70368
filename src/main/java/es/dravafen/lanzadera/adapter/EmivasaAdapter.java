/*
 * Lists Aplicacion entries as cards and gives each tap to a listener that must be supplied. The
 * icon is chosen by comparing the entry's name with five localized menu strings. The id, icon and
 * name are then wrapped in a new Categorias so the BaseActivity host can draw it through its
 * shared setIcon.
 */
package es.dravafen.lanzadera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.BaseActivity;
import es.dravafen.lanzadera.entity.Aplicacion;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;

public class EmivasaAdapter extends RecyclerView.Adapter<MainViewHolder> {

    public interface OnItemClickListener {
        void onItemClickListener(Aplicacion aplicacion);
    }

    /**
     * It is called on every card tap without a null check, so the constructor must receive a
     * non-null listener.
     */
    private final OnItemClickListener listener;

    private final Activity mActivity;
    private final ArrayList<Aplicacion> items;

    public EmivasaAdapter(Activity activity, ArrayList<Aplicacion> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
        this.mActivity = activity;

    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_tramites_child, parent, false), Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        Aplicacion obj = items.get(position);
        holder.appText.setText(obj.getNombre());
        // The value stays -1 when the name matches none of the five strings, and -1 is then handed
        // to Categorias as the icon. The id is unboxed with intValue(), so a null id would throw.
        int icon = -1;
        // Names are matched by exact, case-sensitive equality with strings from the current
        // locale, so changing a menu string resource changes which icon an entry gets.
        if (obj.getNombre().equals(mActivity.getString(R.string.mnu_emivasa_notificaciones))) {
            icon= R.drawable.ic_notification;
        }else{
            if (obj.getNombre().equals(mActivity.getString(R.string.mnu_emivasa_factura))) {
                icon= R.drawable.ic_multas;
            }
            else{
                    if (obj.getNombre().equals(mActivity.getString(R.string.mnu_emivasa_consumo))) {
                        icon= R.drawable.ic_tributos;
                    }else{
                        if (obj.getNombre().equals(mActivity.getString(R.string.mnu_emivasa_web))) {
                            icon= R.drawable.ic_link;
                        }else{
                                if (obj.getNombre().equals(mActivity.getString(R.string.mnu_emivasa_remove))) {
                                    icon= R.drawable.ic_remove;
                            }
                        }
                    }
            }
        }
        ((BaseActivity) mActivity).setIcon(holder.appIcon, new Categorias(obj.getIdAplicacion().intValue(), icon, obj.getNombre(), R.color.colorPrimary,R.color.white));
        // The listener is set again on each bind and captures this position's entry, so a recycled
        // card reports the entry it now shows.
        holder.cardApp.setOnClickListener(view -> {
                listener.onItemClickListener(obj);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
