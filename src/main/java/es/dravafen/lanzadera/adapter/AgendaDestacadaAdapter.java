/*
 * Binds an array of ViewEntry records to RecyclerView rows that show an icon, a title and a
 * start/end date line. The constructor fills a map from localized category labels to remote icon
 * image URLs, and onBindViewHolder consults it when an entry carries a category field, loading the
 * image with Glide. onCreateViewHolder inflates each row and attaches a click handler. That
 * handler resolves the row's current adapter position and passes it, with the matching array
 * element, to the listener registered through setOnItemClickListener. The items array is kept as
 * given and is indexed directly by the count, bind and click paths.
 */
package es.dravafen.lanzadera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.types.EntryData;
import es.dravafen.lanzadera.types.ViewEntry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AgendaDestacadaAdapter extends RecyclerView.Adapter<AgendaDestacadaAdapter.AgendaDestacadaVH> {

    /**
     * Receives the adapter position and the ViewEntry found at that index of the backing array
     * when a row is tapped.
     */
    public interface OnItemClickListener{
        void onItemClick(int position, ViewEntry item);
    }

    private Context mContext;
    /**
     * Backing array indexed directly by position; it may be null, in which case getItemCount
     * reports zero and taps are ignored.
     */
    private ViewEntry[] mItems;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    // Iconos
    private Map<String, String> ICONOS_AGENDA;


    /**
     * The map keys come from this Context's string resources, so the context must be stored before
     * loadIconosAgenda runs.
     */
    public AgendaDestacadaAdapter(Context context, ViewEntry[] items) {
        this.mContext = context;
        this.mItems = items;
        loadIconosAgenda();
    }

    /**
     * Keys are the localized category labels, so a lookup in onBindViewHolder only matches when
     * the entry's category text equals the label in the device's current language. The map is an
     * anonymous HashMap subclass filled by an instance initializer, so it holds a reference to
     * this adapter.
     */
    private void loadIconosAgenda() {
        ICONOS_AGENDA = new HashMap<String, String>(){
            {
                put(mContext.getString(R.string.agenda_infantil),       "http://www.city.example/ayuntamiento/agenda_accesible.nsf/81D918FF7D68F90AC1257694003FA0A8/$FILE/AgendaInfantil.gif");
                put(mContext.getString(R.string.agenda_cafe_teatro),    "http://www.city.example/ayuntamiento/agenda_accesible.nsf/E4FAAAAE94239547C1257370002FE014/$FILE/cafe-teatro.gif");
                put(mContext.getString(R.string.agenda_certamenes),     "http://www.city.example/ayuntamiento/agenda_accesible.nsf/F9B44872010B7185C1257370002FE029/$FILE/jornadas.gif");
                put(mContext.getString(R.string.agenda_cine),           "http://www.city.example/ayuntamiento/agenda_accesible.nsf/D49F9F7E708023B6C1257370002FE015/$FILE/cine.gif");
                put(mContext.getString(R.string.agenda_circo),          "http://www.city.example/ayuntamiento/agenda_accesible.nsf/F0D5DDC304F524DEC1257370002FE02A/$FILE/circo.gif");
                put(mContext.getString(R.string.agenda_concursos),      "http://www.city.example/ayuntamiento/agenda_accesible.nsf/B5301F00FB5BA785C1257370002FE016/$FILE/concursos.gif");
                put(mContext.getString(R.string.agenda_conferencias),   "http://www.city.example/ayuntamiento/agenda_accesible.nsf/112C9921CD6B8F7EC1257370002FE017/$FILE/conferencia.gif");
                put(mContext.getString(R.string.agenda_congresos),      "http://www.city.example/ayuntamiento/agenda_accesible.nsf/1430A54A447EA521C1257370002FE018/$FILE/congresos.gif");
                put(mContext.getString(R.string.agenda_cursos),         "http://www.city.example/ayuntamiento/agenda_accesible.nsf/424FB9DBC55FBD83C1257370002FE019/$FILE/cursos.gif");
                put(mContext.getString(R.string.agenda_danza),          "http://www.city.example/ayuntamiento/agenda_accesible.nsf/490DF0AF34A0CA52C1257370002FE01A/$FILE/danza.gif");
                put(mContext.getString(R.string.agenda_deportes),       "http://www.city.example/ayuntamiento/agenda_accesible.nsf/EF7F46D7AA0785B9C1257370002FE01B/$FILE/sport.gif");
                put(mContext.getString(R.string.agenda_encuentros),     "http://www.city.example/ayuntamiento/agenda_accesible.nsf/FEC4996F89DA4782C12580120041CF29/$FILE/encuentros.gif");
                put(mContext.getString(R.string.agenda_espectaculos),   "http://www.city.example/ayuntamiento/agenda_accesible.nsf/956DFFBA86038978C1257370002FE01C/$FILE/espectaculos.gif");
                put(mContext.getString(R.string.agenda_exposiciones),   "http://www.city.example/ayuntamiento/agenda_accesible.nsf/ADED8D4030738CE7C1257370002FE01D/$FILE/exposicion.gif");
                put(mContext.getString(R.string.agenda_ferias),         "http://www.city.example/ayuntamiento/agenda_accesible.nsf/C1B3E66003F171B2C1257370002FE01E/$FILE/ferias.gif");
                put(mContext.getString(R.string.agenda_festivales),     "http://www.city.example/ayuntamiento/agenda_accesible.nsf/F1A5890A5AF9A9E0C1257370002FE01F/$FILE/festivales.gif");
                put(mContext.getString(R.string.agenda_fiestas),        "http://www.city.example/ayuntamiento/agenda_accesible.nsf/765D243DFEA813F1C1257370002FE020/$FILE/fiestas.gif");
                put(mContext.getString(R.string.agenda_homenajes)  ,    "http://www.city.example/ayuntamiento/agenda_accesible.nsf/2B538D840E89EEDEC1257370002FE02B/$FILE/homenajes.gif");
                put(mContext.getString(R.string.agenda_jornadas)   ,    "http://www.city.example/ayuntamiento/agenda_accesible.nsf/3AE25F6686EDBD23C1257370002FE021/$FILE/jornadas.gif");
                put(mContext.getString(R.string.agenda_literatura),     "http://www.city.example/ayuntamiento/agenda_accesible.nsf/FC7081057EE46F96C1257370002FE022/$FILE/literatura.gif");
                put(mContext.getString(R.string.agenda_mesas_redondas), "http://www.city.example/ayuntamiento/agenda_accesible.nsf/365D2A29780F5873C1257370002FE023/$FILE/mesas_redondas.gif");
                put(mContext.getString(R.string.agenda_moda),           "http://www.city.example/ayuntamiento/agenda_accesible.nsf/CE2D1E043552ECE9C1257370002FE02C/$FILE/moda.gif");
                put(mContext.getString(R.string.agenda_musica),         "http://www.city.example/ayuntamiento/agenda_accesible.nsf/937000FF5C2048DAC1257370002FE024/$FILE/ATT6BIUN");
                put(mContext.getString(R.string.agenda_ocio_alternativo), "http://www.city.example/ayuntamiento/agenda_accesible.nsf/AEE0841320E77A81C1257370002FE025/$FILE/ocio_alternativo.gif");
                put(mContext.getString(R.string.agenda_premios),        "http://www.city.example/ayuntamiento/agenda_accesible.nsf/2A1B67335FB8C7E1C1257370002FE026/$FILE/ATTSBZBQ");
                put(mContext.getString(R.string.agenda_senderismo),     "http://www.city.example/ayuntamiento/agenda_accesible.nsf/929D67B795942C60C1257370002FE02D/$FILE/ATTZYHJV");
                put(mContext.getString(R.string.agenda_talleres),       "http://www.city.example/ayuntamiento/agenda_accesible.nsf/C146CDC6906DA73CC1257370002FE027/$FILE/ATTXUP9G");
                put(mContext.getString(R.string.agenda_teatro),         "http://www.city.example/ayuntamiento/agenda_accesible.nsf/E60759CB0C33F116C1257370002FE028/$FILE/teatro.gif");
                put(mContext.getString(R.string.agenda_toros),          "http://www.city.example/ayuntamiento/agenda_accesible.nsf/F43535C988818D37C1257370002FE02E/$FILE/toros.gif");
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null array yields an empty list rather than a NullPointerException.
        return mItems != null ? mItems.length : 0;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    @Override
    public AgendaDestacadaAdapter.AgendaDestacadaVH onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout's root layout parameters are not applied; the
        // next line sets full width and wrap-content height explicitly.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_agenda_destacada, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        v.setOnClickListener(v1 -> {
            if (mOnItemClickListener != null && mItems != null) {
                // The parent given to onCreateViewHolder is the RecyclerView itself. The cast lets
                // the handler look up the row's position at tap time rather than capturing it at
                // creation, which would go stale once holders are recycled for other positions.
                RecyclerView cardsView = (RecyclerView) parent;
                int itemPos = cardsView.getChildAdapterPosition(v1);
                // NO_POSITION is returned when the row is being removed or the adapter data awaits
                // a layout pass; returning here avoids indexing the array with -1.
                if (itemPos == RecyclerView.NO_POSITION) {
                    return;
                }

                ViewEntry itemSel = mItems[itemPos];
                mOnItemClickListener.onItemClick(itemPos, itemSel);
            }
        });
        return new AgendaDestacadaVH(v);
    }

    @Override
    public void onBindViewHolder(final AgendaDestacadaVH holder, final int position) {
        // A null element skips all binding, so the recycled row keeps whatever it last displayed.
        final ViewEntry item = mItems[position];

        if (item != null) {
            // Title and interval are cleared first because holders are reused; fields missing from
            // this entry would otherwise show the previous row's text.
            holder.title.setText("");
            holder.interval.setText("");
            // Fields are handled in the order the entry lists them, and later matches overwrite
            // earlier ones. For example, texto and textoVal both set the title, so whichever comes
            // last wins. Only the value stored under key "0" of each field's map is read.
            for (EntryData data : item.getEntryData()) {
                String tagName = data.getName();

                if (tagName.equalsIgnoreCase("texto")) {
                    if (data.getText() != null && data.getText().containsKey("0")) {
                        holder.title.setText(data.getText().get("0"));
                    }
                } else if (tagName.equalsIgnoreCase("textoVal")) {
                    if (data.getText() != null && data.getText().containsKey("0")) {
                        holder.title.setText(data.getText().get("0"));
                    }
                } else if (tagName.equalsIgnoreCase("IniActividad")) {
                    if (data.getDatetime() != null && data.getDatetime().containsKey("0")) {
                        String date = data.getDatetime().get("0");
                        // Input is an eight-digit year-month-day string, which is reparsed and
                        // printed as day/month/year.
                        DateFormat df = new SimpleDateFormat("yyyyMMdd");
                        DateFormat dfOut = new SimpleDateFormat("dd/MM/yyyy");
                        try {
                            Date d = df.parse(date);
                            String dateOut = dfOut.format(d);
                            // This replaces the whole interval text, so the end date survives only
                            // when the FinVigencia field comes after IniActividad in the entry's
                            // list.
                            holder.interval.setText(String.format("%s: %s", mContext.getString(R.string.inicio), dateOut));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else if (tagName.equalsIgnoreCase("FinVigencia")) {
                    if (data.getDatetime() != null && data.getDatetime().containsKey("0")) {
                        String date = data.getDatetime().get("0");
                        DateFormat df = new SimpleDateFormat("yyyyMMdd");
                        DateFormat dfOut = new SimpleDateFormat("dd/MM/yyyy");
                        try {
                            Date d = df.parse(date);
                            String dateOut = dfOut.format(d);
                            // Appends to the current text, giving "<inicio>: dd/MM/yyyy
                            // <finalizacion>: dd/MM/yyyy". When no start date was set first, the
                            // text starts with a single space because the interval was cleared to
                            // "".
                            holder.interval.setText(String.format("%s %s: %s", holder.interval.getText(), mContext.getString(R.string.finalizacion), dateOut));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else if (tagName.equalsIgnoreCase("padre") || tagName.equalsIgnoreCase("CategoriaVal")) {
                    if (data.getText() != null && data.getText().containsKey("0")) {
                        String iconname = data.getText().get("0");
                        if (!TextUtils.isEmpty(iconname)) {
                            // A label not present in the map yields null here, and that value is
                            // passed on to Glide as is.
                            String url = ICONOS_AGENDA.get(iconname);
                            // Glide loads asynchronously into the row's ImageView; when neither
                            // category tag is present, the icon is not touched during this bind.
                            Glide.with(mContext).load(url).into(holder.icon);
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the three child views of item_agenda_destacada, looked up once per holder, so binding
     * avoids repeated findViewById calls.
     */
    public class AgendaDestacadaVH extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView interval;

        public AgendaDestacadaVH(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.image_icon);
            title = (TextView) itemView.findViewById(R.id.text_title);
            interval = (TextView) itemView.findViewById(R.id.text_date_interval);
        }
    }
}
