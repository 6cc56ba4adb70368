/*
 * Shows points of interest under a single title header. Position 0 is reserved for the header, and
 * each later position maps to items one index lower. Rows show an icon, the title, a size label
 * for certain falla types and up to three lines taken from the point's text. A tap hands the
 * point, plus a Point built from its coordinates, to the listener given to the constructor.
 */
package es.dravafen.lanzadera.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.PuntoInteres;
import es.dravafen.lanzadera.types.Point;

import java.util.List;

public class FilterActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity mActivity;
    /**
     * Header text, bound at position 0.
     */
    private final String title;
    private final List<PuntoInteres> items;
    private final OnItemClickListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        final AppCompatImageView iconCategory;
        final LinearLayout cardApp;
        final AppCompatTextView title;
        final AppCompatTextView line2;
        final AppCompatTextView line3;
        final AppCompatTextView line4;
        final AppCompatTextView line5;

        public ViewHolder(View v) {
            super(v);
            iconCategory = v.findViewById(R.id.iconCategory);
            cardApp = v.findViewById(R.id.cardApp);
            title = v.findViewById(R.id.title);
            line2 = v.findViewById(R.id.line2);
            line3 = v.findViewById(R.id.line3);
            line4 = v.findViewById(R.id.line4);
            line5 = v.findViewById(R.id.line5);
        }
    }

    public class VHHeader extends RecyclerView.ViewHolder {

        final AppCompatTextView title;
        final View underline;

        public VHHeader(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            underline = v.findViewById(R.id.underline);
        }
    }

    public FilterActivityAdapter(Activity activity, List<PuntoInteres> itemsList, String title, OnItemClickListener listado) {
        items = itemsList;
        mActivity = activity;
        this.listener = listado;
        this.title = title;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        if (viewType == 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.activity_main_filter, parent, false);
            return new ViewHolder(v);
        } else if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.activity_near_transport_header, parent, false);
            return new VHHeader(v);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int poss) {


        if (holder instanceof VHHeader) {
            VHHeader vh = (VHHeader) holder;
            vh.title.setText(title);
            vh.underline.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
        } else {
            // Shifts past the header, so adapter position 3 reads items.get(2).
            final int pos = poss - 1;
            final PuntoInteres punto = items.get(pos);
            // Coordinates are truncated to int and divided by one million, so a value of 39469907
            // becomes 39.469907; longitude is the first argument.
            final Point location = new Point(punto.getLon().intValue() / 1E6, punto.getLat().intValue() / 1E6);
            // Both branches set the color filter because a recycled row would otherwise keep the
            // previous row's tint.
            if (punto.getIcon() != null) {
                ((ViewHolder) holder).iconCategory.setImageBitmap(punto.getIcon());
                ((ViewHolder) holder).iconCategory.clearColorFilter();
            } else {
                // Usamos el icono por defecto
                ((ViewHolder) holder).iconCategory.setImageResource(R.drawable.ic_marker);
                ((ViewHolder) holder).iconCategory.setColorFilter(ContextCompat.getColor(mActivity, R.color.red), PorterDuff.Mode.SRC_IN);
            }
            ((ViewHolder) holder).title.setText(punto.getTitulo());

            if (punto.getTexto() != null) {
                // split drops trailing empty strings, so "Calle\n" yields one element and line4
                // hides; empty text still yields one empty element, so desc[0] always exists.
                String[] desc = punto.getTexto().split("\n");
                int tipo = punto.getTipo();
                if (punto.getTipoFalla().equals("F") || punto.getTipoFalla().equals("I")) {
                    if (tipo == 1 || tipo == 2 || tipo == 3 || tipo == 4) {
                        ((ViewHolder) holder).line2.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).line2.setText(mActivity.getString(R.string.fallas_grande));
                    } else if (tipo == 5 || tipo == 6 || tipo == 7) {
                        ((ViewHolder) holder).line2.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).line2.setText(mActivity.getString(R.string.fallas_chica));
                    } else {
                        ((ViewHolder) holder).line2.setVisibility(View.GONE);
                    }
                } else {
                    ((ViewHolder) holder).line2.setVisibility(View.GONE);
                }

                // The views line3, line4 and line5 take the first three text lines in order; blank
                // ones are hidden, and any text past the third line is not shown.
                if (!desc[0].trim().isEmpty()) {
                    ((ViewHolder) holder).line3.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).line3.setText(desc[0]);
                } else {
                    ((ViewHolder) holder).line3.setVisibility(View.GONE);
                }
                if (desc.length > 1 && !desc[1].trim().isEmpty()) {
                    ((ViewHolder) holder).line4.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).line4.setText(desc[1]);
                } else {
                    ((ViewHolder) holder).line4.setVisibility(View.GONE);
                }
                if (desc.length > 2 && !desc[2].trim().isEmpty()) {
                    ((ViewHolder) holder).line5.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).line5.setText(desc[2]);
                } else {
                    ((ViewHolder) holder).line5.setVisibility(View.GONE);
                }
            } else {
                ((ViewHolder) holder).line2.setVisibility(View.GONE);
                ((ViewHolder) holder).line3.setVisibility(View.GONE);
                ((ViewHolder) holder).line4.setVisibility(View.GONE);
                ((ViewHolder) holder).line5.setVisibility(View.GONE);
            }
            ((ViewHolder) holder).cardApp.setOnClickListener(view -> onItemClick(punto, location, view));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header type and every other position is a point row.
        return position == 0 ? 1 : 0;
    }

    private void onItemClick(PuntoInteres punto, Point location, View view) {
        handleItemClick(punto, location, view);
    }

    private void handleItemClick(PuntoInteres punto, Point location, View view) {
        listener.onItemClickListener(punto, location);
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the header, so an empty list still shows it.
        return items.size() + 1;
    }

    /**
     * Receives the tapped point and its converted location.
     */
    public interface OnItemClickListener {
        void onItemClickListener(PuntoInteres punto, Point point);
    }

}
