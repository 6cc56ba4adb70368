/*
 * Shows festival calendar events as RecyclerView rows and narrows them by category and by day
 * through the adapter's Filter. Each row binds day, month, time, place and optional information,
 * and hides the place, time and information groups when their values are blank. A tap opens an
 * options dialog whose choices depend on whether the event has a place and a start date. Filtering
 * reads the static constraints, isDateFilterActive and dateFilter of FallasCalendarActivity
 * instead of the constraint text, so those fields must be set before filter() is called. The first
 * filtering run copies the current list into mOriginalValues, and publishResults swaps in the
 * result and redraws the list.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.FallasCalendarActivity;
import es.dravafen.lanzadera.types.Evento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FallasCalendarAdapter extends RecyclerView.Adapter<FallasCalendarAdapter.ViewHolder> implements Filterable {

    /**
     * The list currently shown, which publishResults replaces with the filtered result, so it can
     * differ from the list passed to the constructor.
     */
    private List<Evento> items;
    /**
     * Snapshot of the unfiltered events, null until the first filtering run; every later run
     * filters from this snapshot, so successive filters never narrow an already narrowed list.
     */
    private List<Evento> mOriginalValues;
    private final Activity mActivity;

    public class ViewHolder extends RecyclerView.ViewHolder {

        final AppCompatTextView informacionText;
        LinearLayout groupLugar;
        final LinearLayout groupTime;
        final LinearLayout titleExpand;
        final ConstraintLayout eventLayout;

        final AppCompatTextView eventoDia;
        final AppCompatTextView eventoMes;
        final AppCompatTextView eventoTitulo;
        final AppCompatTextView eventoLugar;
        final AppCompatTextView eventoHora;

        public ViewHolder(View v) {
            super(v);
            informacionText = v.findViewById(R.id.informacion);
            titleExpand = v.findViewById(R.id.titleExpand);
            eventLayout = v.findViewById(R.id.eventLayout);
            groupLugar = v.findViewById(R.id.group_lugar);
            groupLugar = v.findViewById(R.id.group_lugar);
            groupTime = v.findViewById(R.id.group_time);
            eventoDia = v.findViewById(R.id.evento_dia);
            eventoMes = v.findViewById(R.id.evento_mes);
            eventoTitulo = v.findViewById(R.id.evento_titulo);
            eventoLugar = v.findViewById(R.id.evento_lugar);
            eventoHora = v.findViewById(R.id.evento_hora);
        }
    }

    public FallasCalendarAdapter(Activity activity, List<Evento> itemsList) {
        mActivity = activity;
        items = itemsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.activity_fallas_calendar_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {


        final Evento evento = items.get(i);

        // Each branch sets visibility both ways because a recycled holder keeps whatever the
        // previous event left visible.
        if (!evento.getLugar().trim().isEmpty()) {
            holder.groupLugar.setVisibility(View.VISIBLE);
            holder.eventoLugar.setText(evento.getLugar().trim());
        } else {
            holder.groupLugar.setVisibility(View.GONE);
        }

        if (!evento.getFechaInicio().toString().trim().isEmpty()) {
            holder.groupTime.setVisibility(View.VISIBLE);
            // Start time in 24-hour hours and minutes, e.g. 18:30.
            String hora = (String) DateFormat.format("HH:mm", evento.getFechaInicio());
            holder.eventoHora.setText(hora);
        } else {
            holder.groupTime.setVisibility(View.GONE);
        }

        String dia = (String) DateFormat.format("dd", evento.getFechaInicio());
        holder.eventoDia.setText(dia);
        String mes = (String) DateFormat.format("MMM", evento.getFechaInicio());

        // Capitalizes the first character, then drops a leading "De ", so a formatted value "de
        // marzo" becomes "De marzo" and then "marzo".
        mes = mes.substring(0, 1).toUpperCase() + mes.substring(1);

        if (mes.startsWith("De ")) {
            mes = mes.substring(3);
        }
        holder.eventoMes.setText(mes);

        holder.eventoTitulo.setText(evento.getTitulo());
        // Information is optional: null or whitespace-only text hides the view.
        if (evento.getInformacion() != null && !evento.getInformacion().trim().isEmpty()) {
            holder.informacionText.setText(evento.getInformacion());
            holder.informacionText.setVisibility(View.VISIBLE);
        } else {
            holder.informacionText.setVisibility(View.GONE);
        }
        // The lambda captures this row's event, so the dialog refers to the event bound at this
        // position.
        holder.eventLayout.setOnClickListener(view -> onEventClick(evento));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onEventClick(Evento evento) {
        showDialog(evento);
    }

    /**
     * Builds the options dialog with a como_llegar choice when the place is non-blank and an
     * establecer_alerta choice when the start date's text is non-blank, and hands both, with the
     * event, to AlertCalendarAdapter. When neither applies the builder is dropped and nothing is
     * shown.
     */
    private void showDialog(Evento evento) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);

        builder.setTitle(mActivity.getString(R.string.opciones_title));
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.alert_listview, null);
        builder.setView(dialogLayout);

        // This local list shadows the adapter's items field and holds only the dialog's option
        // labels.
        ArrayList<String> items = new ArrayList<>();
        if (!evento.getLugar().trim().isEmpty()) {
            items.add(mActivity.getString(R.string.como_llegar));
        }
        if (!evento.getFechaInicio().toString().trim().isEmpty()) {
            items.add(mActivity.getString(R.string.establecer_alerta));
        }
        if (!items.isEmpty()) {
            RecyclerView recyclerView = dialogLayout.findViewById(R.id.recycler_item);
            SwitchCompat switchButton = dialogLayout.findViewById(R.id.switchButton);
            // The shared alert_listview layout carries a switch that this dialog does not use.
            switchButton.setVisibility(View.GONE);

            AlertCalendarAdapter adapter = new AlertCalendarAdapter(mActivity, items, evento);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setAdapter(adapter);
            // A null listener means Cancel just dismisses the dialog.
            builder.setNegativeButton(mActivity.getString(R.string.cancel), null);
            builder.create().show();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Filter getFilter() {
        return new Filter() {
            @Override
            public Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<Evento> filteredList = new ArrayList<>();
                // The snapshot is taken lazily on the first run only, from whatever items held at
                // that moment.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<Evento>(items); // saves the original data in mOriginalValues
                }

                // With no category selected, the whole snapshot is returned unsorted and the date
                // filter is skipped.
                if (FallasCalendarActivity.constraints == null || FallasCalendarActivity.constraints.length == 0) {
                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                } else {
                    // Categories match tipo ignoring case, and the outer loop runs once per
                    // category, so a category listed twice adds its events twice and results come
                    // grouped by category until the sort below.
                    for (String category : FallasCalendarActivity.constraints) {
                        for (int j = 0; j < mOriginalValues.size(); j++) {
                            Evento evento = mOriginalValues.get(j);
                            if (evento.getTipo().toLowerCase().equals(category.toLowerCase())) {
                                filteredList.add(evento);
                            }
                        }
                    }

                    // Orders by start date ascending, merging the per-category groups.
                    Collections.sort(filteredList, (e1, e2) -> e1.getFechaInicio().compareTo(e2.getFechaInicio()));
                    results.count = filteredList.size();
                    results.values = filteredList;

                    // Keeps only events on the same calendar day as dateFilter by comparing day of
                    // month, month and year; time of day is ignored, so 09:00 and 18:30 on that
                    // day both pass.
                    if (FallasCalendarActivity.isDateFilterActive) {
                        ArrayList<Evento> filteredList2 = new ArrayList<>();
                        for (int j = 0; j < filteredList.size(); j++) {
                            Evento evento = filteredList.get(j);
                            if (FallasCalendarActivity.dateFilter.getDate() == evento.getFechaInicio().getDate()
                                    && FallasCalendarActivity.dateFilter.getMonth() == evento.getFechaInicio().getMonth()
                                    && FallasCalendarActivity.dateFilter.getYear() == evento.getFechaInicio().getYear()) {
                                filteredList2.add(evento);
                            }
                        }
                        Collections.sort(filteredList2, (e1, e2) -> e1.getFechaInicio().compareTo(e2.getFechaInicio()));
                        results.count = filteredList2.size();
                        results.values = filteredList2;
                    }
                }
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; the visible list becomes the result list itself, which in
                // the no-category case is mOriginalValues.
                items = (ArrayList<Evento>) results.values;
                FallasCalendarAdapter.this.notifyDataSetChanged();
            }
        };
    }


}
