/*
 * Lists the user's reported incidents as cards showing description, address, formatted date and a
 * state label, and opens a web page when a card is tapped. onBindViewHolder fills an
 * IncidencesViewHolder from one IncidenciaResponse and hands that item to handleCardClick through
 * the card's click listener. The page depends on whether the incident carries a municipal code.
 * Without one, a generic lookup page in the user's language opens. With one, a map viewer page for
 * that incident opens, carrying the stored token.
 */
package es.dravafen.lanzadera.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.BaseActivity;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.types.IncidenciaResponse;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Preferences;
import es.dravafen.lanzadera.utils.Utils;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyIncidenciasAdapter extends RecyclerView.Adapter {

    private final BaseActivity mActivity;
    private final List<IncidenciaResponse> items;
    /**
     * Generic lookup pages used when an incident has no municipal code. The _VAL page is chosen
     * for LANGUAGE_VA_INDEX and the _CAS page for any other language.
     */
    private String URL_INCIDENCIAS_CAS="https://www.dravafen.es/cas/atencion-ciudadana/consultar-una-incidencia";
    private String URL_INCIDENCIAS_VAL="https://www.dravafen.es/val/atencio-ciutadana/consultar-una-incidencia";


    public MyIncidenciasAdapter(BaseActivity mActivity, List<IncidenciaResponse> items) {
        this.mActivity = mActivity;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_my_incidencias_child, parent, false);
        return new IncidencesViewHolder(v);
    }

    /**
     * Limited to API 26 and up because the date goes through java.time.Instant.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IncidenciaResponse i = items.get(position);

        ((IncidencesViewHolder)holder).appTitulo.setText(i.getDescripcion());
        ((IncidencesViewHolder)holder).appDescripcion.setText(i.getDireccion());
        // getFecha must hold epoch milliseconds as decimal text, and a non-numeric or null value
        // makes parseLong throw. The result is formatted in the device's default time zone, so
        // epoch 0 shows as 00:00 01/01/70 on a UTC device.
        Date date= Date.from(Instant.ofEpochMilli(Long.valueOf(Long.parseLong(i.getFecha()))));
        @SuppressLint("SimpleDateFormat")
        String d=new SimpleDateFormat("HH:mm dd/MM/yy").format(date);
        ((IncidencesViewHolder)holder).appFecha.setText(d);

        String texto;
        // Each known state code maps to its localized label in upper case, and any other code
        // gives an empty label. A null getEstado would throw in the switch.
        switch (i.getEstado()){
            case "SD":
                texto=mActivity.getString(R.string.incidencia_sd).toUpperCase();
                break;
            case "ANU":
                texto=mActivity.getString(R.string.incidencia_anu).toUpperCase();
                break;
            case "CER":
                texto=mActivity.getString(R.string.incidencia_cer).toUpperCase();
                break;
            case "ENV":
                texto=mActivity.getString(R.string.incidencia_env).toUpperCase();
                break;
            case "PLA":
                texto=mActivity.getString(R.string.incidencia_pla).toUpperCase();
                break;
            case "REG":
                texto=mActivity.getString(R.string.incidencia_reg).toUpperCase();
                break;
            case "SER":
                texto=mActivity.getString(R.string.incidencia_ser).toUpperCase();
                break;
            default:
                texto="";
        }

        // Both branches set the visibility because a recycled holder keeps whatever the previous
        // item left.
        if(texto.equals("")){
            ((IncidencesViewHolder)holder).appEstadoTexto.setVisibility(View.GONE);
        }else{
            ((IncidencesViewHolder)holder).appEstadoTexto.setText(texto);
            ((IncidencesViewHolder)holder).appEstadoTexto.setVisibility(View.VISIBLE);
        }

        // The state icon is tinted black on every bind, whatever the state is.
        DrawableCompat.setTint(((IncidencesViewHolder)holder).appEstado.getDrawable(), Color.BLACK);


        ((IncidencesViewHolder)holder).cardApp.setOnClickListener(view -> handleCardClick(i, view));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    private void handleCardClick(IncidenciaResponse i, View v) {
        // Sin código del ayuntamiento se abre la página genérica de consulta de incidencias
        if(i.getCodigoAyto() == null){
            int  lang= LocaleUtils.getLangInt(mActivity);
            if(lang == Language.LANGUAGE_VA_INDEX){
                Utils.openUrl(mActivity, URL_INCIDENCIAS_VAL);
            }else{
                Utils.openUrl(mActivity, URL_INCIDENCIAS_CAS);
            }
        // Con código se abre el detalle de la incidencia en el visor de mapas
        }else{
            // The path carries the incident id and municipal code, and the token from Preferences
            // is added as a query parameter. String.format writes a null id or token as the text
            // null.
            Utils.openUrl(mActivity, "https://mapas.dravafen.es/lanzadera" +
                            String.format("/viaPublica/incidencias/%s/codigoAyto/%s?token=%s",
                                    i.getId(), i.getCodigoAyto(), Preferences.getToken(mActivity)));
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. The views are
     * looked up once here, so binding does not repeat findViewById.
     */
    public class IncidencesViewHolder extends RecyclerView.ViewHolder {

        final AppCompatTextView appTitulo;
        final AppCompatTextView appDescripcion;
        final ImageView appEstado;
        final AppCompatTextView appFecha;
        final CardView cardApp;
        final AppCompatTextView appEstadoTexto;

        public IncidencesViewHolder(View itemView) {

            super(itemView);
            appTitulo = itemView.findViewById(R.id.appTitulo);
            appDescripcion = itemView.findViewById(R.id.appDescripcion);
            appEstado = itemView.findViewById(R.id.appEstado);
            appFecha = itemView.findViewById(R.id.appFecha);
            cardApp = itemView.findViewById(R.id.cardApp);
            appEstadoTexto = itemView.findViewById(R.id.appEstadoTexto);

        }

    }
}
