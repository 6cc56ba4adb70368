/*
 * Shows agenda events in a RecyclerView as cards with day, month, time, place, title and optional
 * information text, and opens an options dialog when a card is tapped. The filter reads the type
 * list, date flag and date from static fields on SemanaSantaAgendaActivity, not from the text
 * passed to it. On the first filter run it copies the full event list into mOriginalValues, and
 * every later run starts from that copy. publishResults then swaps the result into items and
 * redraws the whole list, so getItemCount and onBindViewHolder always reflect the most recent
 * filter.
 */
package es.dravafen.lanzadera.adapter;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.SemanaSantaAgendaActivity;
import es.dravafen.lanzadera.types.Evento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SemanaSantaAgendaAdapter extends RecyclerView.Adapter<SemanaSantaAgendaAdapter.ViewHolder> implements Filterable {
    private final Activity mActivity;
    /**
     * List currently shown; replaced by the filter result in publishResults.
     */
    private List<Evento> items;
    /**
     * Full list captured on the first filter run; null until then, and never refreshed after.
     */
    private List<Evento> mOriginalValues;

    /**
     * Holds the views of one event card, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout titleExpand;
        LinearLayout groupLugar;
        final LinearLayout groupTime;
        final AppCompatTextView eventoLugar;
        final AppCompatTextView eventoHora;
        final AppCompatTextView eventoDia;
        final AppCompatTextView eventoMes;
        final AppCompatTextView eventoTitulo;
        final AppCompatTextView informacionText;
        final ConstraintLayout eventLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            informacionText = itemView.findViewById(R.id.informacion);
            titleExpand = itemView.findViewById(R.id.titleExpand);
            eventLayout = itemView.findViewById(R.id.eventLayout);

            groupLugar = itemView.findViewById(R.id.group_lugar);
            groupLugar = itemView.findViewById(R.id.group_lugar);
            groupTime = itemView.findViewById(R.id.group_time);
            eventoDia = itemView.findViewById(R.id.evento_dia);
            eventoMes = itemView.findViewById(R.id.evento_mes);
            eventoTitulo = itemView.findViewById(R.id.evento_titulo);
            eventoLugar = itemView.findViewById(R.id.evento_lugar);
            eventoHora = itemView.findViewById(R.id.evento_hora);
        }
    }

    public SemanaSantaAgendaAdapter(Activity mActivity, List<Evento> items) {
        this.items = items;
        this.mActivity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_fallas_calendar_child, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int viewPosition) {
        // Each optional block below sets its visibility in both branches, because recycled holders
        // keep the state of the event they showed before.
        final Evento evento = items.get(viewPosition);

        // A place made only of spaces counts as empty and hides the place row.
        if (!evento.getLugar().trim().isEmpty()) {
            viewHolder.groupLugar.setVisibility(View.VISIBLE);
            viewHolder.eventoLugar.setText(evento.getLugar().trim());
        } else {
            viewHolder.groupLugar.setVisibility(View.GONE);
        }

        // The time row is shown when the start date's string form is not blank, and the time is
        // printed in 24-hour format, e.g. 18:30.
        if (!(evento.getFechaInicio().toString().trim().isEmpty())) {
            viewHolder.groupTime.setVisibility(View.VISIBLE);
            String eventoHora = (String) DateFormat.format("HH:mm", evento.getFechaInicio());
            viewHolder.eventoHora.setText(eventoHora);
        } else {
            viewHolder.groupTime.setVisibility(View.GONE);
        }

        String eventoDia = (String) DateFormat.format("dd", evento.getFechaInicio());
        viewHolder.eventoDia.setText(eventoDia);

        String month = (String) DateFormat.format("MMM", evento.getFechaInicio());
        // The first letter is upper-cased, e.g. "mar" becomes "Mar"; if the text then starts with
        // "De ", those three characters are dropped, so "De abr" becomes "abr".
        month = month.substring(0, 1).toUpperCase() + month.substring(1);
        if (month.startsWith("De ")) {
            month = month.substring(3);
        }
        viewHolder.eventoMes.setText(month);

        viewHolder.eventoTitulo.setText(evento.getTitulo());

        // Information is checked for null as well as blank, unlike the place, which is assumed
        // non-null.
        if (evento.getInformacion() != null && !evento.getInformacion().trim().isEmpty()) {
            viewHolder.informacionText.setText(evento.getInformacion());
            viewHolder.informacionText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.informacionText.setVisibility(View.GONE);
        }

        // The listener captures this bind's event, so rebinding the holder replaces it with the
        // new event.
        viewHolder.eventLayout.setOnClickListener(view -> onEventoClick(this, evento, view));
    }

    public static void onEventoClick(SemanaSantaAgendaAdapter adapter, final Evento evento, View view){
        adapter.showDialog(evento);
    }

    /**
     * Builds a dialog whose rows come from AlertCalendarAdapter, with one row per option that the
     * event supports.
     */
    private void showDialog(Evento evento) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,  R.style.AppCompatAlertDialogStyle);
        builder.setTitle(mActivity.getString(R.string.opciones_title));
        final View dialogLayout = mActivity.getLayoutInflater().inflate(R.layout.alert_listview, null);
        builder.setView(dialogLayout);

        ArrayList<String> dialogList = new ArrayList<>();
        // The directions option is offered only when the place has non-blank text.
        if (!evento.getLugar().trim().isEmpty()) {
            dialogList.add(mActivity.getString(R.string.como_llegar));
        }
        if (!evento.getFechaInicio().toString().trim().isEmpty()) {
            dialogList.add(mActivity.getString(R.string.establecer_alerta));
        }
        // With no options nothing is shown, so tapping an event that has no place and no usable
        // date does nothing.
        if (!dialogList.isEmpty()) {
            RecyclerView recyclerView = dialogLayout.findViewById(R.id.recycler_item);
            SwitchCompat switchButton = dialogLayout.findViewById(R.id.switchButton);
            // The layout's switch is hidden because this dialog only lists options.
            switchButton.setVisibility(View.GONE);

            AlertCalendarAdapter alertCalendarAdapter = new AlertCalendarAdapter(mActivity, dialogList, evento);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setAdapter(alertCalendarAdapter);

            // A null listener makes the cancel button just dismiss the dialog.
            builder.setNegativeButton(mActivity.getString(R.string.cancel), null);
            builder.create().show();
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                List<Evento> FilteredArrList = new ArrayList<>();

                // Snapshot before any filtering, so later runs can widen the selection again
                // instead of narrowing an already filtered list.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<>(items); // saves the original data in mOriginalValues
                }

                String[] constraints = SemanaSantaAgendaActivity.constraints;
                if (constraints != null && constraints.length != 0) {
                    /*********
                     *
                     *  If there are selected type constraints, makes an array list with the items whose type
                     *  matches any of them.
                     */
                    for (String tipo : constraints) {
                        // Events are collected type by type with a case-insensitive comparison, so
                        // "Procesion" matches "procesion"; a type listed twice adds its events
                        // twice.
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            Evento data = mOriginalValues.get(i);

                            if (data.getTipo().toLowerCase().equals(tipo.toLowerCase())) {
                                FilteredArrList.add(data);
                            }
                        }
                    }

                    // Sorting by start date mixes the per-type groups back into one timeline.
                    Collections.sort(FilteredArrList,
                            (evento1, evento2) -> evento1.getFechaInicio().compareTo(evento2.getFechaInicio()));

                    /********
                     *
                     * Used this results object to publish the changes made in FilteredArrList
                     *
                     */
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;

                    // The date filter applies only on top of a type selection, and keeps events
                    // whose day of month, month and year all equal those of dateFilter, so the
                    // time of day is ignored.
                    if (SemanaSantaAgendaActivity.isDateFilterActive) {
                        List<Evento> FilteredArrList2 = new ArrayList<>();
                        for (int i = 0; i < FilteredArrList.size(); i++) {
                            Evento data = FilteredArrList.get(i);

                            if (SemanaSantaAgendaActivity.dateFilter.getDate() == data.getFechaInicio().getDate()
                                    && SemanaSantaAgendaActivity.dateFilter.getMonth() == data.getFechaInicio().getMonth()
                                    && SemanaSantaAgendaActivity.dateFilter.getYear() == data.getFechaInicio().getYear()) {
                                FilteredArrList2.add(data);
                            }
                        }

                        Collections.sort(FilteredArrList2,
                                (evento1, evento2) -> evento1.getFechaInicio().compareTo(evento2.getFechaInicio()));

                        results.count = FilteredArrList2.size();
                        results.values = FilteredArrList2;
                    }

                } else {
                    // With no types selected the snapshot itself is returned, in its original
                    // unsorted order, and the date filter is not applied.
                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                }
                return results;
            }


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                /****************
                 *
                 *  Now this makes the change in items arraylist and display after a filters
                 *
                 */
                items = (ArrayList) results.values;
                // Redraws every row because the new list may differ from the old one in any
                // position.
                notifyDataSetChanged();
            }
        };
    }

}
