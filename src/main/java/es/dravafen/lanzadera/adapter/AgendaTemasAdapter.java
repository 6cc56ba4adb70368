/*
 * Groups agenda entries into sections for an ExpandableListView and renders both levels. The
 * constructor first collects the distinct section names from each entry's first "padre" or
 * "CategoriaVal" field. It then puts the entries into buckets under those names, and finally
 * builds the map from section name to icon URL. getGroup, getChildrenCount and getChild all look
 * up through mGroups and mChildren, so those two must stay consistent. Group rows show the name
 * and a Glide-loaded icon; child rows show a title and a start/end date line, and taps go to an
 * optional listener.
 */
package es.dravafen.lanzadera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.types.EntryData;
import es.dravafen.lanzadera.types.ViewEntry;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adaptador para la lista {@link android.widget.ExpandableListView} de la agenda. Representa las
 * secciones (en función del padre o la categoría) y los eventos.
 */
public class AgendaTemasAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate rows, resolve string resources and give Glide its context.
     */
    private Context mContext;
    /**
     * Distinct section names in first-seen order; a group position is the index into this array.
     */
    private String[] mGroups;
    /**
     * Section name mapped to the entries whose grouping field equals it, in input order.
     * getChildren adds a key for every name in mGroups, so a lookup by a valid group name always
     * finds an array.
     */
    private HashMap<String,ViewEntry[]> mChildren;
    /**
     * Section name, as resolved from string resources at construction, mapped to the icon URL. A
     * name with no entry gives Glide a null model.
     */
    private Map<String, String> ICONOS_AGENDA;
    /**
     * Optional; while null, taps on child rows do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives the entry bound to the tapped child row.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewEntry viewEntry);
    }

    /**
     * Order matters: getChildren needs the groups already computed, and loadIconosAgenda needs
     * mContext set. Entries are read only here, so showing different data means building a new
     * adapter.
     */
    public AgendaTemasAdapter(Context context, ViewEntry[] viewEntries) {
        this.mContext = context;
        this.mGroups = getGroups(viewEntries);
        this.mChildren = getChildren(mGroups, viewEntries);
        loadIconosAgenda();
    }

    @Override
    public ViewEntry getChild(int groupPosition, int childPosition) {
        // Returns null when the group has no bucket; childPosition is expected to be below
        // getChildrenCount for that group.
        ViewEntry viewEntry = null;
        String keyGroup = getGroup(groupPosition);
        if(keyGroup != null && mChildren != null && mChildren.containsKey(keyGroup))
            viewEntry = mChildren.get(keyGroup)[childPosition];
        return viewEntry;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflamos la vista si no hay una reutilizable
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_agenda_child, null);
        }

        // Both fields are cleared first because a recycled view may still hold another entry's
        // text, and the entry may lack the fields that would overwrite it.
        TextView tvTitle = convertView.findViewById(R.id.text_title);
        TextView tvDateInterval = convertView.findViewById(R.id.text_date_interval);
        tvTitle.setText("");
        tvDateInterval.setText("");

        final ViewEntry viewEntry = getChild(groupPosition, childPosition);
        // Set on every bind, even for a null entry, so a recycled row always reports its current
        // entry.
        convertView.setOnClickListener(v -> handleChildClick(viewEntry, v));

        if(viewEntry != null) {
            // Fields are applied in the entry's own order: a later "texto" or "textoVal"
            // overwrites the title, "IniActividad" replaces the date line, and "FinVigencia"
            // appends to it. The end date therefore follows the start date only when IniActividad
            // comes first.
            for (final EntryData data : viewEntry.getEntryData()) {
                String name = data.getName();

                // Text values are read from key "0"; a missing, null or empty value leaves the
                // title as it was.
                if (name.equalsIgnoreCase("texto")) {
                    if((data.getText() != null) && (data.getText().containsKey("0"))) {
                        if((data.getText().get("0") != null) && (!data.getText().get("0").isEmpty()))
                            tvTitle.setText(data.getText().get("0"));
                    }

                } else if (name.equalsIgnoreCase("textoVal")) {
                    if((data.getText() != null) && (data.getText().containsKey("0"))) {
                        if((data.getText().get("0") != null) && (!data.getText().get("0").isEmpty()))
                            tvTitle.setText(data.getText().get("0"));
                    }

                } else if (name.equalsIgnoreCase("IniActividad")) {
                    if((data.getDatetime() != null) && (data.getDatetime().containsKey("0"))) {
                        String fechaVal = data.getDatetime().get("0");
                        // Turns an 8-digit year-month-day value into day/month/year and writes it
                        // after the inicio label, replacing the line.
                        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                        Date dateOld;
                        try {
                            dateOld = dateFormat.parse(fechaVal);
                            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                            String dateFormated = df.format(dateOld);
                            tvDateInterval.setText(String.format("%s: %s", mContext.getString(R.string.inicio), dateFormated));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (name.equalsIgnoreCase("FinVigencia")) {
                    if((data.getDatetime() != null) && (data.getDatetime().containsKey("0"))) {
                        String fechaVal = data.getDatetime().get("0");
                        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                        Date dateOld;
                        try {
                            dateOld = dateFormat.parse(fechaVal);
                            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                            String dateFormated = df.format(dateOld);
                            // Appends to the current text. If no start date was written, the line
                            // is empty and the result begins with a space: " <finalizacion label>:
                            // dd/MM/yyyy".
                            tvDateInterval.setText(String.format("%s %s: %s", tvDateInterval.getText(), mContext.getString(R.string.finalizacion),
                                    dateFormated));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String keyGroup = getGroup(groupPosition);
        // A group with no bucket reports 0 children, so it expands to nothing.
        return (keyGroup != null && mChildren != null && mChildren.containsKey(keyGroup)) ? mChildren.get(keyGroup).length : 0;
    }

    @Override
    public String getGroup(int groupPosition) {
        // groupPosition is expected to be below getGroupCount.
        return (mGroups != null) ? mGroups[groupPosition]: null;
    }

    @Override
    public int getGroupCount() {
        return (mGroups != null) ? mGroups.length : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position itself serves as the group id.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflamos la vista si no hay una reutilizable
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_agenda_group, null);
        }

        ImageView imgIcon = convertView.findViewById(R.id.image_icon);
        TextView title = convertView.findViewById(R.id.text_title);

        String descripcion = getGroup(groupPosition);

        // Names can be empty strings, since getGroups skips only null values. In that case the
        // text is cleared and Glide's request on the view is cleared, so a recycled row does not
        // keep another section's icon.
        if(!TextUtils.isEmpty(descripcion)) {
            title.setText(descripcion);

            // The displayed name is the key, so an icon appears only when the section name exactly
            // matches one of the localized string resources. The map is case-sensitive.
            String imagen = ICONOS_AGENDA.get(descripcion);

            Glide.with(mContext).
                    load(imagen).
                    into(imgIcon);
        } else {
            title.setText("");
            Glide.with(mContext).clear(imgIcon);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are not stable: child ids are all 0 and group ids are plain positions.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; taps are handled by the click listener set on each child view
        // in getChildView.
        return false;
    }

    /**
     * Can be called after the rows are bound: handleChildClick reads the field at tap time, so
     * existing rows use the new listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only the first field named "padre" or "CategoriaVal" (case-insensitive) in each entry
     * counts, because of the break, even when that field has no text. Example: entries tagged A,
     * B, A give [A, B]. Null or empty input gives an empty array.
     */
    private String[] getGroups(ViewEntry[] viewEntries) {
        if(viewEntries != null && viewEntries.length > 0) {
            ArrayList<String> groups = new ArrayList<>();
            for (final ViewEntry viewEntry : viewEntries) {
                for (final EntryData data : viewEntry.getEntryData()) {
                    String name = data.getName();
                    if (name.equalsIgnoreCase("padre") || name.equalsIgnoreCase("CategoriaVal")) {
                        if ((data.getText() != null) && (data.getText().containsKey("0"))) {
                            String descriptionGroup = data.getText().get("0");
                            // Null values are skipped, and the contains check keeps duplicates out
                            // while preserving first-seen order.
                            if (descriptionGroup != null && !groups.contains(descriptionGroup))
                                groups.add(descriptionGroup);
                        }
                        break;
                    }
                }
            }
            return groups.toArray(new String[groups.size()]);
        }
        else {
            return new String[0];
        }
    }

    /**
     * Scans all entries once for each group and uses the same first-matching-field rule as
     * getGroups, so each entry lands only in the bucket of the name it contributed. With entries
     * tagged A, B, A the result is A → [1st, 3rd] and B → [2nd]. Entries with no grouping field,
     * or a null value, are in no bucket and never appear in the list.
     */
    private HashMap<String,ViewEntry[]> getChildren(String[] groups, ViewEntry[] viewEntries) {
        if (viewEntries != null && viewEntries.length > 0) {
            HashMap<String, ViewEntry[]> children = new HashMap<>();
            for (String group : groups) {
                List<ViewEntry> viewEntryList = new ArrayList<>();
                for (final ViewEntry viewEntry : viewEntries) {
                    for (final EntryData data : viewEntry.getEntryData()) {
                        String name = data.getName();
                        if (name.equalsIgnoreCase("padre") || name.equalsIgnoreCase("CategoriaVal")) {
                            if ((data.getText() != null) && (data.getText().containsKey("0"))) {
                                // TextUtils.equals accepts null; the group names themselves are
                                // never null because getGroups dropped null values.
                                if (TextUtils.equals(data.getText().get("0"), group)) {
                                    viewEntryList.add(viewEntry);
                                }
                            }
                            // Stops at the first grouping field, as getGroups does, so an entry is
                            // never matched by a second one.
                            break;
                        }
                    }
                }
                ViewEntry[] arrayViewEntries = viewEntryList.toArray(new ViewEntry[viewEntryList.size()]);
                children.put(group, arrayViewEntries);
            }
            return children;
        }
        else {
            return new HashMap<>();
        }
    }

    /**
     * Forwards the tap to the listener with the entry captured at bind time, which may be null.
     */
    private void handleChildClick(ViewEntry entry, View v) {
        if(mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(entry);
        }
    }

    private void loadIconosAgenda() {
        // Keys are resolved with the locale active when the adapter is built. If two resources
        // resolve to the same text, the later put replaces the earlier URL.
        ICONOS_AGENDA = new HashMap<String, String>() {{
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_infantil), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/81D918FF7D68F90AC1257694003FA0A8/$FILE/AgendaInfantil.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_cafe_teatro), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/E4FAAAAE94239547C1257370002FE014/$FILE/cafe-teatro.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_certamenes), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/F9B44872010B7185C1257370002FE029/$FILE/jornadas.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_cine), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/D49F9F7E708023B6C1257370002FE015/$FILE/cine.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_circo), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/F0D5DDC304F524DEC1257370002FE02A/$FILE/circo.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_concursos), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/B5301F00FB5BA785C1257370002FE016/$FILE/concursos.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_conferencias), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/112C9921CD6B8F7EC1257370002FE017/$FILE/conferencia.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_congresos), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/1430A54A447EA521C1257370002FE018/$FILE/congresos.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_cursos), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/424FB9DBC55FBD83C1257370002FE019/$FILE/cursos.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_danza), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/490DF0AF34A0CA52C1257370002FE01A/$FILE/danza.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_deportes), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/EF7F46D7AA0785B9C1257370002FE01B/$FILE/sport.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_encuentros), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/FEC4996F89DA4782C12580120041CF29/$FILE/encuentros.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_espectaculos), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/956DFFBA86038978C1257370002FE01C/$FILE/espectaculos.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_exposiciones), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/ADED8D4030738CE7C1257370002FE01D/$FILE/exposicion.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_ferias), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/C1B3E66003F171B2C1257370002FE01E/$FILE/ferias.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_festivales), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/F1A5890A5AF9A9E0C1257370002FE01F/$FILE/festivales.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_fiestas), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/765D243DFEA813F1C1257370002FE020/$FILE/fiestas.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_homenajes), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/2B538D840E89EEDEC1257370002FE02B/$FILE/homenajes.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_jornadas), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/3AE25F6686EDBD23C1257370002FE021/$FILE/jornadas.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_literatura), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/FC7081057EE46F96C1257370002FE022/$FILE/literatura.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_mesas_redondas), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/365D2A29780F5873C1257370002FE023/$FILE/mesas_redondas.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_moda), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/CE2D1E043552ECE9C1257370002FE02C/$FILE/moda.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_musica), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/937000FF5C2048DAC1257370002FE024/$FILE/ATT6BIUN");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_ocio_alternativo), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/AEE0841320E77A81C1257370002FE025/$FILE/ocio_alternativo.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_premios), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/2A1B67335FB8C7E1C1257370002FE026/$FILE/ATTSBZBQ");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_senderismo), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/929D67B795942C60C1257370002FE02D/$FILE/ATTZYHJV");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_talleres), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/C146CDC6906DA73CC1257370002FE027/$FILE/ATTXUP9G");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_teatro), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/E60759CB0C33F116C1257370002FE028/$FILE/teatro.gif");
            put(mContext.getString(es.dravafen.lanzadera.R.string.agenda_toros), "http://www.agenda-municipal.example/ayuntamiento/agenda_accesible.nsf/F43535C988818D37C1257370002FE02E/$FILE/toros.gif");
        }};
    }
}
