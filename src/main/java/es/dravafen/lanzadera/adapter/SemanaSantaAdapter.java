/*
 * Shows the Holy Week categories as a grid of icon cards, sizing each card from the screen size. A
 * tapped card's localized name is matched against the section title strings to choose which screen
 * to start and what extras to pass. After that match, any registered click listener is told about
 * the item, whether or not a screen was started.
 */
package es.dravafen.lanzadera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.NearUserActivity;
import es.dravafen.lanzadera.activities.NearUserDistanceActivity;
import es.dravafen.lanzadera.activities.SemanaSantaAgendaActivity;
import es.dravafen.lanzadera.activities.SemanaSantaCartelesActivity;
import es.dravafen.lanzadera.activities.SemanaSantaItinerarioActivity;
import es.dravafen.lanzadera.activities.SemanaSantaPublicacionesActivity;
import es.dravafen.lanzadera.activities.WebViewActivity;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;

/**
 * Adapter de categorías de la semana santa
 */
public class SemanaSantaAdapter extends RecyclerView.Adapter<MainViewHolder> {

    private final ArrayList<Categorias> items;
    private final Activity mActivity;
    private FallasAdapter.OnItemClickListener mOnItemClickListener;


    public SemanaSantaAdapter(Activity mActivity, ArrayList<Categorias> items) {
        this.mActivity = mActivity;
        this.items = items;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View taskView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_matrix_child, parent, false);
        // The screen width and height are passed to MainViewHolder for every card.
        return new MainViewHolder(taskView, Utils.getScreenWidth(mActivity),
                Utils.getScreenHeight(mActivity));
    }


    @Override
    public void onBindViewHolder(final MainViewHolder holder, final int position) {

        final Categorias item = items.get(position);
        holder.appText.setText(item.getCategoriaName());
        Drawable d = AppCompatResources.getDrawable(mActivity,item.getCategoriaIconM());
        // Every icon is tinted black, whatever colours the drawable has.
        holder.appIcon.setImageTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.black)));
        holder.appIcon.setImageDrawable(d);

        // The bound position is captured here and later passed to the click listener.
        holder.cardApp.setOnClickListener(v -> itemClicked(item, position));


    }

    private void itemClicked(final Categorias item, int position) {

        // The match is by display name against localized resources, so a category's name must
        // equal one of these strings exactly to open anything. Any other name opens nothing.
        String title = item.getCategoriaName();

        if (title.equals(mActivity.getString(R.string.semana_santa_agenda))) {
            Intent semanaSTattIntent = new Intent(mActivity, SemanaSantaAgendaActivity.class);
            mActivity.startActivity(semanaSTattIntent);
        } else if (title.equals(mActivity.getString(R.string.semana_santa_carteles))) {
            Intent semantSantacarteles = new Intent(mActivity, SemanaSantaCartelesActivity.class);
            semantSantacarteles.putExtra("title", mActivity.getResources().getString(R.string.semana_santa_carteles));
            // The colour is passed as a resource id, not as a resolved colour value.
            semantSantacarteles.putExtra("color", R.color.orange);
            mActivity.startActivity(semantSantacarteles);
        } else if (title.equals(mActivity.getString(R.string.semana_santa_publicaciones))) {
            Intent semantSantacarteles = new Intent(mActivity, SemanaSantaPublicacionesActivity.class);
            semantSantacarteles.putExtra("title", mActivity.getResources().getString(R.string.semana_santa_publicaciones));
            semantSantacarteles.putExtra("color", R.color.orange);
            mActivity.startActivity(semantSantacarteles);
        } else if (title.equals(mActivity.getString(R.string.semana_santa_transporte))) {
            Intent gvAPP = new Intent(mActivity, NearUserActivity.class);
            gvAPP.putExtra("soloTransportes", true);
            gvAPP.putExtra("semanaSanta", true);
            // Here the title extra is a string resource id, while the other branches pass resolved
            // text.
            gvAPP.putExtra("title", R.string.semana_santa_transporte);
            mActivity.startActivity(gvAPP);
        } else if (title.equals(mActivity.getString(R.string.semana_santa_itinerario))) {
            Intent ITINERARIOAPP = new Intent(mActivity, SemanaSantaItinerarioActivity.class);
            mActivity.startActivity(ITINERARIOAPP);
        } else if (title.equals(mActivity.getString(R.string.semana_santa_ubicacion))) {
            Intent gvAPP = new Intent(mActivity, NearUserDistanceActivity.class);
            gvAPP.putExtra("title", mActivity.getString(R.string.semana_santa_ubicacion));
            gvAPP.putExtra("color", R.color.orange);
            gvAPP.putExtra("serviceId", "imagenesSemanaSanta");
            // This branch alone starts its activity with FLAG_ACTIVITY_NEW_TASK.
            gvAPP.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(gvAPP);
        } else if (title.equals(mActivity.getString(R.string.semana_santa_web))) {
            mActivity.startActivity(new Intent(mActivity, WebViewActivity.class).
                    putExtra("URL", "https://www.semanasantamarinera.org/").
                    putExtra("title", mActivity.getString(R.string.semana_santa_web)).
                    putExtra("color", R.color.orange));
        }
        // Runs after the name match, including when no title matched and nothing was started.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, item);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Takes FallasAdapter's listener type, and null removes it.
     */
    public void setOnItemClickListener(final FallasAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Categorias item);
    }
}
