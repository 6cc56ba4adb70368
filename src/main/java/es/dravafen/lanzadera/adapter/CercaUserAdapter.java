/*
 * Shows one card for each point-of-interest type in a RecyclerView and opens
 * NearUserDistanceActivity for the tapped type. Rows use MainViewHolder, sized from the screen
 * width and height of the hosting activity. The row label and the title passed to the next screen
 * both use getNom when the app language is "va" and getNombre otherwise, so the two always match.
 */
package es.dravafen.lanzadera.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.NearUserDistanceActivity;
import es.dravafen.lanzadera.entity.PuntoInteresConfig;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.util.List;

/**
 * Adaptador que muestra iconos que permiten seleccionar el tipo de punto de interés a mostrar.
 */
public class CercaUserAdapter extends RecyclerView.Adapter<MainViewHolder> {

    private final List<PuntoInteresConfig> items;

    /**
     * Must be an Activity: onCreateViewHolder casts it to read the screen size.
     */
    private final Context mContext;

    public CercaUserAdapter(Context context, List<PuntoInteresConfig> items){
        this.items = items;
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int position) {
        final PuntoInteresConfig item = items.get(position);
        // -1 marks no icon. The recycled view then has its image and tint cleared.
        if(item.getIcon() != -1) {
            holder.appIcon.setImageResource(item.getIcon());
            // getColor is a resource id, resolved here to a colour and applied as a single-state
            // tint behind the icon.
            ViewCompat.setBackgroundTintList(holder.appIcon, ColorStateList.valueOf(mContext.getResources().getColor(item.getColor())));
        } else {
            holder.appIcon.setImageDrawable(null);
            ViewCompat.setBackgroundTintList(holder.appIcon, null);
        }
        if("va".equalsIgnoreCase(LocaleUtils.getLang(mContext))){
            holder.appText.setText(item.getNom());
        }else{
            holder.appText.setText(item.getNombre());
        }
        // Replaced on each bind so a recycled card opens its current item.
        holder.cardApp.setOnClickListener(v -> handleCardClick(item, v));
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_tramites_child, parent, false), Utils.getScreenWidth((Activity) mContext), Utils.getScreenHeight((Activity) mContext));
    }

    /**
     * The colour is passed on as the resource id, not as the resolved colour value, along with the
     * localized title and the service id.
     */
    private void handleCardClick(PuntoInteresConfig item, View v){
        Intent intent = new Intent(mContext, NearUserDistanceActivity.class);
        if("va".equalsIgnoreCase(LocaleUtils.getLang(mContext))){
            intent.putExtra("title", item.getNom());
        }else{
            intent.putExtra("title", item.getNombre());
        }
        intent.putExtra("color", item.getColor());
        intent.putExtra("serviceId", item.getServicio());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
