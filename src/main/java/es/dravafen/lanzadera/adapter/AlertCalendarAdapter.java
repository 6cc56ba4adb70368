/*
 * Lists action labels in a RecyclerView and, when one is tapped, starts an external activity built
 * from the Evento passed in. Each bind sets the row text and a click listener. handleItemClick
 * compares the tapped label with two localized strings and chooses between navigation to the
 * event's location and a calendar edit intent. A label matching neither string does nothing.
 */
package es.dravafen.lanzadera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.types.Evento;

import java.util.List;

/**
 * Permite editar el calendario a partir de la información del evento seleccionado
 */
class AlertCalendarAdapter extends RecyclerView.Adapter<AlertCalendarAdapter.ViewHolder> {

    /**
     * Labels shown one per row. They are compared with string resources, so they must come from
     * the same resources to trigger an action.
     */
    private List<String> items;

    /**
     * Resolves the strings used for comparison and starts the external activities.
     */
    private final Activity mActivity;

    /**
     * Supplies the location, times, title, description and place used by both actions.
     */
    private Evento evento;

    public class ViewHolder extends RecyclerView.ViewHolder {

        final AppCompatTextView textView;

        public ViewHolder(final View itemView){
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }

    public AlertCalendarAdapter(Activity activity, final List<String> items, Evento evento) {
        this.items = items;
        this.evento = evento;
        this.mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_fallas_calendar, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String item = items.get(position);
        holder.textView.setText(item);

        // The label is captured on each bind, so a recycled holder acts on its current text.
        holder.textView.setOnClickListener(v -> handleItemClick(item, v));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Abre la navegación hasta el evento o crea una entrada en el calendario según la opción pulsada
    private void handleItemClick(String item, View v){
        if(item.equals(mActivity.getString(R.string.como_llegar))) {
            // Y comes first and X second, matching the latitude,longitude order of the navigation
            // query.
            String strUri = "google.navigation:q=" + evento.getLocalizacion().getY() + "," + evento.getLocalizacion().getX();
            Uri mapUri = Uri.parse(strUri);
            Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
            // Limits the intent to the maps app package rather than any app that handles the URI.
            intent.setPackage("com.google.android.apps.maps");
            mActivity.startActivity(intent);

        }else if(item.equals(mActivity.getString(R.string.establecer_alerta)) ) {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            // With a start time the event is timed and lasts one hour: 60 * 60 * 1000 = 3,600,000
            // ms is added to the start. Without one it is an all-day event from the start date,
            // with no end time.
            if(evento.getHoraInicio() != null) {
                intent.putExtra("beginTime", evento.getHoraInicio().getTime());
                long endTime = evento.getHoraInicio().getTime() + 60 * 60 * 1000;
                intent.putExtra("endTime", endTime);
                intent.putExtra("allDay", false);
            }else{
                intent.putExtra("beginTime", evento.getFechaInicio().getTime());
                intent.putExtra("allDay", true);
            }
            intent.putExtra("title", evento.getTitulo());
            intent.putExtra("description", evento.getInformacion());
            intent.putExtra("eventLocation", evento.getLugar());
            mActivity.startActivity(intent);
        }
    }
}
