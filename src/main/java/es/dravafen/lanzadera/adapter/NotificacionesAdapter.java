/*
 * Binds notifications into cards. Each card gets a channel name, title, message, URL and image,
 * each resolved for the current language through LocaleUtils.getTranslatedValue. The image value
 * is Base64 text that decodes either to a link or to raw image bytes, and both forms are loaded
 * with Glide. Share is always wired. Directions and points-map buttons appear only when the
 * notification has a POI. Unsubscribe is handed back to the host through UnsubscribeClickListener.
 * Each click handler except unsubscribe also hides the row's marker.
 */
package es.dravafen.lanzadera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.NotificationsNearActivity;
import es.dravafen.lanzadera.types.Canal;
import es.dravafen.lanzadera.types.Notificacion;
import es.dravafen.lanzadera.types.bo.ChannelBO;
import es.dravafen.lanzadera.types.mapper.ChannelMapper;
import es.dravafen.lanzadera.utils.ImageUtil;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class NotificacionesAdapter extends RecyclerView.Adapter<NotificacionesAdapter.ViewHolder> {

    /**
     * Base address of the points map; a POI id is appended directly to its end.
     */
    private static final String URL_POIS_MAP = "https://geoportal.city.example/portal/apps/webappviewer/index.html?id=APP_ID&webmap=WEBMAP_ID&query=appCity_1717,objectid,";

    private final List<Notificacion> items;
    private final Context mContext;
    /**
     * May be null, and handleUnsubscribeClick then does nothing.
     */
    private final UnsubscribeClickListener unsubscribeClickListener;

    public NotificacionesAdapter(Context mContext, List<Notificacion> items, UnsubscribeClickListener unsubscribeClickListener) {
        this.items = items;
        this.mContext = mContext;
        this.unsubscribeClickListener = unsubscribeClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("NotificacionesAdapter", "Aqui");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_notificaciones_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Notificacion eln = items.get(position);

        // Reset on every bind, because a recycled holder keeps the visibility it had for an
        // earlier row.
        holder.marker.setVisibility(View.GONE);

        //Preparar elemento
        int langInt = LocaleUtils.getLangInt(mContext);
        holder.canal.setText(LocaleUtils.getTranslatedValue(langInt, eln.getCanal(), "nombre"));
        holder.titulo.setText(LocaleUtils.getTranslatedValue(langInt, eln, "titulo"));
        holder.mensaje.setText(LocaleUtils.getTranslatedValue(langInt, eln, "mensaje"));
        // The pattern gives 24-hour time, then day/month and a two-digit year.
        String fecha = (String) DateFormat.format("HH:mm dd/MM/yy", eln.getFecha());
        holder.fecha.setText(fecha);

        String url = LocaleUtils.getTranslatedValue(langInt, eln, "url");
        // Null or empty means no link. The button is then hidden, so a recycled holder never shows
        // the previous row's link.
        if(url != null && !url.isEmpty()) {
            holder.urlButton.setOnClickListener(view -> handleUrlClick(holder, url, view));
            holder.urlButton.setVisibility(View.VISIBLE);
        }
        else
            holder.urlButton.setVisibility(View.GONE);

        String image = LocaleUtils.getTranslatedValue(langInt, eln, "imagen");
        // The translated value is Base64. If the decoded text starts with "http", Glide loads it
        // as an address, and otherwise the decoded bytes themselves are loaded as image data. Any
        // exception, such as the IllegalArgumentException Base64.decode throws on malformed input,
        // hides the image instead of failing the bind.
        if(image != null && !image.isEmpty()) {
            byte[] decode;
            try {
                decode = Base64.decode(image.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                String url2 = new String(decode);
                if (url2.startsWith("http")) {
                    Glide.with(mContext).load(url2).into(holder.imagen);
                } else {
                    Glide.with(mContext).load(decode).into(holder.imagen);
                }
                holder.imagen.setVisibility(View.VISIBLE);
                holder.imagen.setOnLongClickListener(view -> NotificacionesAdapter.this.handleImageLongClick(holder, view));
            } catch(Exception exception) {
                holder.imagen.setVisibility(View.GONE);
            }
        }
        else
            holder.imagen.setVisibility(View.GONE);

        holder.shareButton.setOnClickListener(view -> handleShareClick(holder, view));
        // Directions and points both read the POI, so their row is shown only when one exists.
        if(eln.getPoi() != null){
            holder.directionsButton.setOnClickListener(view -> handleDirectionsClick(holder, eln, view));
            holder.poisButton.setOnClickListener(view -> handlePoisClick(holder, eln, view));
            holder.secondRowOfButtons.setVisibility(View.VISIBLE);
        }
        else
            holder.secondRowOfButtons.setVisibility(View.GONE);
        // Inside NotificationsNearActivity the unsubscribe button is hidden, while other contexts
        // keep the layout's visibility. The listener is attached either way.
        if(mContext instanceof NotificationsNearActivity){
            holder.unsubscribeButton.setVisibility(View.GONE);
        }
        holder.unsubscribeButton.setOnClickListener(view -> handleUnsubscribeClick(eln, view));
        holder.parentLayout.setOnClickListener(view -> handleRowClick(holder, view));
    }

    /**
     * Supplied by the host screen. It receives the notification's channel as converted by
     * ChannelMapper.dtoToBo with false as its second argument.
     */
    public interface UnsubscribeClickListener {
        void onUnsubscribeClick(ChannelBO channel);
    }

    /**
     * Finds each row view once, when the holder is created, so binds reuse the references instead
     * of searching the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final AppCompatImageView marker;
        final CardView parentLayout;
        final LinearLayout shareButton;
        final LinearLayout urlButton;
        final LinearLayout directionsButton;
        final LinearLayout poisButton;
        final LinearLayout secondRowOfButtons;
        final LinearLayout unsubscribeButton;
        final AppCompatTextView titulo;
        final AppCompatTextView fecha;
        final AppCompatTextView canal;
        final AppCompatTextView mensaje;
        final AppCompatTextView url;
        final AppCompatTextView unsubscribeText;
        final AppCompatImageView imagen;

        public ViewHolder(View itemView){
            super(itemView);
            marker = itemView.findViewById(R.id.marker);
            parentLayout = itemView.findViewById(R.id.parentLayout);
            shareButton = itemView.findViewById(R.id.shareButton);
            urlButton = itemView.findViewById(R.id.urlButton);
            directionsButton = itemView.findViewById(R.id.directionsButton);
            poisButton = itemView.findViewById(R.id.poisButton);
            secondRowOfButtons = itemView.findViewById(R.id.secondRowOfButtons);
            unsubscribeButton = itemView.findViewById(R.id.unsubscribeButton);
            titulo = itemView.findViewById(R.id.titulo);
            fecha = itemView.findViewById(R.id.fecha);
            canal = itemView.findViewById(R.id.canal);
            mensaje = itemView.findViewById(R.id.mensaje);
            url = itemView.findViewById(R.id.url);
            unsubscribeText = itemView.findViewById(R.id.unsubscribeText);
            imagen = itemView.findViewById(R.id.imagen);
        }
    }

    private void handleUnsubscribeClick(Notificacion elementoListView, View view) {
        if (unsubscribeClickListener != null) {
            unsubscribeClickListener.onUnsubscribeClick(ChannelMapper.dtoToBo(elementoListView.getCanal(), false));
        }
    }

    private static void handleRowClick(ViewHolder viewHolder, View view) {
        viewHolder.marker.setVisibility(View.GONE);
    }

    /**
     * Puts getPositionY first and getPositionX second, so y 39.47 and x -0.37 give q=39.47,-0.37.
     * The intent is bound to the Google Maps package, and startActivity throws
     * ActivityNotFoundException when that package is not installed.
     */
    private static void handleDirectionsClick(ViewHolder viewHolder, Notificacion elementoListView, View view) {
        viewHolder.marker.setVisibility(View.GONE);

        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + elementoListView.getPoi().getPositionY() + "," + elementoListView.getPoi().getPositionX());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri).setPackage("com.google.android.apps.maps").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(mapIntent);
    }

    private void handlePoisClick(ViewHolder viewHolder, Notificacion elementoListView, View view) {
        viewHolder.marker.setVisibility(View.GONE);

        elementoListView.getCanal().getTipo().equals(Canal.TIPO_PROXIMIDAD);
        //URL puntos de interes
        String poisURL = URL_POIS_MAP + elementoListView.getPoi().getId();
        Utils.openUrlExternal(mContext, poisURL);
    }

    private boolean handleImageLongClick(ViewHolder viewHolder, View view) {
        // Saves the bitmap the image view holds, if it holds one. Returning true consumes the long
        // press so no click follows.
        if (viewHolder.imagen.getDrawable() instanceof BitmapDrawable) {
            ImageUtil.saveImage(((BitmapDrawable) viewHolder.imagen.getDrawable()).getBitmap(), mContext);
        }
        return true;
    }

    /**
     * Opens the translated URL captured when the row was bound, through Utils.openUrlExternal.
     */
    private void handleUrlClick(ViewHolder viewHolder, String info, View view) {
        viewHolder.marker.setVisibility(View.GONE);

        Utils.openUrlExternal(mContext, info);
    }

    /**
     * Shares the bound title and message as "title:message" through a chooser, reading the text
     * back from the row's own views.
     */
    private void handleShareClick(ViewHolder viewHolder, View view) {
        viewHolder.marker.setVisibility(View.GONE);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, viewHolder.titulo.getText() + ":" + viewHolder.mensaje.getText());
        intent.setType("text/plain");
        view.getContext().startActivity(Intent.createChooser(intent, this.mContext.getResources().getText(R.string.send_to)));
    }
}
