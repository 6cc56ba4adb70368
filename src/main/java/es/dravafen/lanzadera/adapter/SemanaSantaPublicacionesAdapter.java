/*
 * Shows publication categories as icon cards and handles taps on them. On a tap, onCategoriaClick
 * compares the category's name with two localized strings; a match opens one of two fixed external
 * document URLs through Utils.openUrlExternal. After that, the optional listener set with
 * setOnItemClickListener is told the position and category, whether or not a URL was opened.
 * Holders are sized from the screen width and height passed to MainViewHolder.
 */
package es.dravafen.lanzadera.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;

public class SemanaSantaPublicacionesAdapter  extends RecyclerView.Adapter<MainViewHolder> {
    /**
     * Optional; null until setOnItemClickListener is called, and clicks are then handled only by
     * the built-in URL opening.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, Categorias model);
    }

    private final Activity mActivity;
    private final ArrayList<Categorias> items;


    public SemanaSantaPublicacionesAdapter(Activity activity, ArrayList<Categorias> actor) {
        this.mActivity = activity;
        this.items = actor;
    }


    public static void onCategoriaClick(SemanaSantaPublicacionesAdapter adapter, Categorias categoria, int position, View view) {
        String publicacionName = categoria.getCategoriaName();
        // Names are compared with resource strings, so matching follows the device language as
        // long as both sides come from the same translation; any other name opens nothing.
        if (publicacionName.equals(adapter.mActivity.getString(R.string.semana_santa_libro))) {
            Utils.openUrlExternal(adapter.mActivity, "https://www.semanasantamarinera.org/wp-content/uploads/2024_LibroOficial_web.pdf");
        } else if (publicacionName.equals(adapter.mActivity.getString(R.string.semana_santa_guia))) {
            Utils.openUrlExternal(adapter.mActivity, "https://www.semanasantamarinera.org/wp-content/uploads/2024_GuiaProcesiones.pdf");
        }

        // Runs after any URL has been opened, so the listener also hears about the two publication
        // categories.
        if (adapter.mOnItemClickListener != null) {
            adapter.mOnItemClickListener.onItemClick(position, categoria);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(MainViewHolder holder, final int _position) {
        final Categorias item = items.get(_position);
        holder.appText.setText(item.getCategoriaName());

        // The icon resource ID comes from getCategoriaIconM, and a black tint is set on every bind
        // so recycled icons never keep an earlier tint.
        Drawable drawable = AppCompatResources.getDrawable(mActivity, item.getCategoriaIconM());
        holder.appIcon.setImageTintList(ColorStateList.valueOf((mActivity.getResources().getColor(R.color.black))));
        holder.appIcon.setImageDrawable(drawable);
        // The position is captured at bind time and passed on to the listener unchanged.
        holder.cardApp.setOnClickListener(view -> onCategoriaClick(this, item, _position, view));
    }


    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_matrix_child, parent, false);
        // Screen width and height are read each time a holder is created and passed to the holder.
        MainViewHolder vh = new MainViewHolder(v, Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));
        return vh;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

}
