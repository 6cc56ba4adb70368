/*
 * Shows a header row followed by one row per Transporte entry, splitting each entry's
 * newline-separated message into up to five text lines in a way chosen by the category code passed
 * as type. Position 0 is the header, drawn from title and color, and item position i shows
 * elements.get(i - 1). onBindViewHolder either lays out a message itself or cuts it and hands it
 * to setTexts. After that it sets a distance label in metres or kilometres and wires the card tap
 * to the listener with a Point built from the entry's coordinates.
 */
package es.dravafen.lanzadera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.types.Point;
import es.dravafen.lanzadera.types.Transporte;
import es.dravafen.lanzadera.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class NearTransportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Called from the card click with the tapped entry and a Point built from its longitude and
     * latitude.
     */
    public interface OnItemClickListener {
        void onItemClickListener(Transporte object, Point point);
    }

    /**
     * Kept as the list passed in, not a copy; item rows index it with an offset of one because of
     * the header.
     */
    private final ArrayList<Transporte> elements;
    /**
     * A Utils.NEAR_* code shared by every row; it picks the parsing branch in both
     * onBindViewHolder and setTexts.
     */
    private final int type;
    private final String title;
    private final Context mContext;
    private final OnItemClickListener listener;
    /**
     * A color resource id, looked up through getResources().getColor when the header binds, not an
     * ARGB value.
     */
    private final int color;

    public static class VHHeader extends RecyclerView.ViewHolder {
        final AppCompatTextView title;
        final View underline;

        public VHHeader(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            underline = view.findViewById(R.id.underline);
        }
    }

    /**
     * linea4 and linea5 are made visible only by the NEAR_IMAGENES_SEMANA_SANTA and
     * NEAR_CONTENEDORES_OBRA branches; bola only by the taxi, loading and reduced-mobility branch.
     */
    public static class VHItem extends RecyclerView.ViewHolder {
        final AppCompatTextView linea1;
        final AppCompatTextView linea2;
        final AppCompatTextView linea3;
        final AppCompatTextView linea4;
        final AppCompatTextView linea5;
        final ImageView bola;
        final AppCompatTextView distance;
        final LinearLayout cardApp;

        public VHItem(View view) {
            super(view);
            linea1 = view.findViewById(R.id.linea1);
            linea2 = view.findViewById(R.id.linea2);
            linea3 = view.findViewById(R.id.linea3);
            linea4 = view.findViewById(R.id.linea4);
            linea5 = view.findViewById(R.id.linea5);
            bola = view.findViewById(R.id.bola);
            distance = view.findViewById(R.id.distance);
            cardApp = view.findViewById(R.id.cardApp);
        }
    }

    /**
     * Every argument is stored as given, and the same type, title and color apply to every row.
     */
    public NearTransportAdapter(Context context, int type, ArrayList<Transporte> posts, int color, String title, OnItemClickListener listener) {
        this.type = type;
        this.title = title;
        this.listener = listener;
        this.color = color;
        this.mContext = context;
        this.elements = posts;
    }

    // One extra row for the header
    @Override
    public int getItemCount() {
        return elements.size() + 1;
    }

    // View type 1 is the header at position 0, view type 0 is an item
    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? 1 : 0;
    }

    /**
     * Chooses between header and item by the holder's class, which onCreateViewHolder decides from
     * getItemViewType.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        boolean plazaSensorizada;
        boolean plazaLibre;

        if (holder instanceof VHHeader) {
            VHHeader headerHolder = (VHHeader) holder;
            headerHolder.title.setText(title);
            headerHolder.underline.setBackgroundColor(mContext.getResources().getColor(color));
        } else if (holder instanceof VHItem) {
            // Subtracts one because the header takes position 0, so item position 1 maps to
            // elements index 0.
            Transporte entry = elements.get(position - 1);
            // Point takes longitude first, then latitude.
            Point point = new Point(entry.getLongitude(), entry.getLatitud());
            switch (type) {
                case Utils.NEAR_AUTOBUSES: {
                    String mMessage = entry.getMensaje();
                    // Example: with the arrivals marker at index 40 and the lines marker at index
                    // 15, linea1 gets chars 0 to 14 trimmed and linea2 gets chars 15 to 39
                    // trimmed.
                    int posLineas = mMessage.indexOf(mContext.getString(R.string.PROXIMAS_LLEGADAS));
                    // Only a marker after the first character counts. If it is absent or at index
                    // 0, the whole message goes to linea1 and linea2 is hidden.
                    if (posLineas > 0) {
                        mMessage = mMessage.substring(0, posLineas);
                        // This search runs on the already-cut text, so a lines marker that appears
                        // only after the arrivals marker is not found.
                        posLineas = mMessage.indexOf(mContext.getString(R.string.LINEAS));
                        if (posLineas > 0) {
                            ((VHItem) holder).linea1.setText(mMessage.substring(0, posLineas).trim());
                            ((VHItem) holder).linea2.setText(mMessage.substring(posLineas).trim());
                            ((VHItem) holder).linea2.setVisibility(View.VISIBLE);
                        } else {
                            ((VHItem) holder).linea1.setText(mMessage.trim());
                            ((VHItem) holder).linea2.setVisibility(View.GONE);
                        }
                    } else {
                        ((VHItem) holder).linea1.setText(mMessage.trim());
                        ((VHItem) holder).linea2.setVisibility(View.GONE);
                    }
                    ((VHItem) holder).linea3.setVisibility(View.GONE);
                    break;
                }

                case Utils.NEAR_METRO: {
                    String mMessage = entry.getMensaje();
                    int posCultura = mMessage.indexOf(mContext.getString(R.string.PROXIMAS_SALIDAS));
                    // Text from the marker on is cut off; the rest goes through the generic line
                    // layout, since NEAR_METRO has no case in setTexts.
                    if (posCultura > 0) {
                        mMessage = mMessage.substring(0, posCultura);
                    }
                    setTexts(holder, mMessage, type);
                    break;
                }

                case Utils.NEAR_CENTRO_EDUCACION: {
                    String mMessage = entry.getMensaje();
                    int posEducacion = mMessage.indexOf(mContext.getString(R.string.CENTROS_DOCENTES));
                    // linea1 gets only the text before the marker if the marker appears after the
                    // first character, and the whole message otherwise.
                    if (posEducacion > 0) {
                        ((VHItem) holder).linea1.setText(mMessage.substring(0, posEducacion));
                        ((VHItem) holder).linea2.setVisibility(View.GONE);
                    } else {
                        ((VHItem) holder).linea1.setText(mMessage);
                        ((VHItem) holder).linea2.setVisibility(View.GONE);
                    }
                    ((VHItem) holder).linea3.setVisibility(View.GONE);
                    break;
                }

                case Utils.NEAR_GASOLINERAS: {
                    // split drops trailing empty strings, so a message made only of newlines gives
                    // an empty array; the length check skips the text setup then.
                    String[] aux = entry.getMensaje().split("\n");
                    if (aux.length > 0) {
                        ((VHItem) holder).linea1.setText(aux[(aux.length - 1)].trim());
                        // The label search is case-insensitive because both sides are upper-cased,
                        // while "€/l" is matched exactly. Example: label at index 20 and "€/l" at
                        // 31 gives substring(20, 34), which ends just after the unit.
                        int posIni = entry.getMensaje().toUpperCase().indexOf(mContext.getString(R.string.PRECIO).toUpperCase());
                        int posFin = entry.getMensaje().indexOf("€/l");
                        if (posIni != -1 && posFin != -1) {
                            ((VHItem) holder).linea2.setText(entry.getMensaje().substring(posIni, posFin + 3));
                        } else {
                            ((VHItem) holder).linea2.setText("");
                        }
                    }
                    ((VHItem) holder).linea3.setVisibility(View.GONE);
                    break;
                }

                case Utils.NEAR_APARCAMIENTOS: {
                    // linea1 gets the first line and linea2 the second, or an empty string when
                    // the message has a single line.
                    String[] aux = entry.getMensaje().split("\n");
                    if (aux.length > 0) {
                        ((VHItem) holder).linea1.setText(aux[0]);
                        ((VHItem) holder).linea2.setText(aux.length > 1 ? aux[1] : "");
                    }
                    ((VHItem) holder).linea3.setVisibility(View.GONE);
                    break;
                }

                case Utils.NEAR_DEPORTES:
                case Utils.NEAR_CULTURA: {
                    String mMessage = entry.getMensaje();
                    int posSubvencion = mMessage.indexOf(mContext.getString(R.string.MAS_INFORMACION));
                    // NEAR_DEPORTES and NEAR_CULTURA show only the text before the "more
                    // information" marker, or the whole message when the marker is absent.
                    if (posSubvencion > 0) {
                        ((VHItem) holder).linea1.setText(mMessage.substring(0, posSubvencion));
                        ((VHItem) holder).linea2.setVisibility(View.GONE);
                    } else {
                        ((VHItem) holder).linea1.setText(mMessage);
                        ((VHItem) holder).linea2.setVisibility(View.GONE);
                    }
                    ((VHItem) holder).linea3.setVisibility(View.GONE);
                    break;
                }

                case Utils.NEAR_INTERES_TURISTICO: {
                    String mMessage = entry.getMensaje();
                    // After the cut the text goes through the default layout of setTexts, since
                    // that method has no NEAR_INTERES_TURISTICO case.
                    int posSubvencionVvc = mMessage.indexOf(mContext.getString(R.string.MAS_INFORMACION));
                    if (posSubvencionVvc > 0) {
                        mMessage = mMessage.substring(0, posSubvencionVvc);
                    }
                    setTexts(holder, mMessage, type);
                    break;
                }

                case Utils.NEAR_TAXI:
                case Utils.NEAR_CARGA_DESCARGA:
                case Utils.NEAR_MOVILIDAD_REDUCIDA: {
                    ((VHItem) holder).bola.setVisibility(View.VISIBLE);
                    String mMessage = entry.getMensaje();
                    String[] info = mMessage.split("\n");
                    // This light blue is kept for spots that are not sensorized, whether or not
                    // the message says they are free.
                    int color = Color.parseColor("#00caf2");

                    // The sensorized flag is read only from the first line, while the free flag is
                    // searched in the whole message and accepts either of two free-spot strings.
                    plazaSensorizada = info[0].contains(mContext.getString(R.string.plaza_sensorizada));
                    plazaLibre = mMessage.contains(mContext.getString(R.string.plaza_libre)) ||
                            mMessage.contains(mContext.getString(R.string.plaza_libre_taxi));

                    // Sensorized spots are green when free and red when taken
                    if (plazaSensorizada && plazaLibre) {
                        color = Color.parseColor("#00b302");
                    }
                    if (plazaSensorizada && !plazaLibre) {
                        color = Color.parseColor("#ff130b");
                    }
                    ((VHItem) holder).bola.setColorFilter(color);
                    // The full, uncut message is passed, and setTexts reads at least three lines
                    // from it for these types.
                    setTexts(holder, entry.getMensaje(), type);
                    break;
                }

                case Utils.NEAR_SOCIALIZACION_CANINA: {
                    // The first line must contain a colon. The text after the first colon,
                    // trimmed, picks the label: "Tipo: P" gives "PipiCan", and any other code
                    // gives the generic socialization label.
                    String[] pipican = entry.getMensaje().split("\n");
                    ((VHItem) holder).linea1.setText(pipican[0].split(":")[1].trim().equals("P") ? "PipiCan" : mContext.getString(R.string.socializacion_canina));
                    ((VHItem) holder).linea2.setText(pipican.length > 1 ? pipican[1] : "");
                    break;
                }

                case Utils.NEAR_IMAGENES_SEMANA_SANTA: {
                    ((VHItem) holder).linea1.setText(entry.getTitle());
                    // Expects at least four lines, each with a colon. The fourth needs two colons,
                    // because parts3[2] puts back text after the second colon: "Hora: 10:30" shows
                    // as bold "Hora:" followed by " 10:30".
                    String[] contenedor = entry.getMensaje().split("\n");
                    String[] parts0 = contenedor[0].split(":");
                    String[] parts1 = contenedor[1].split(":");
                    String[] parts2 = contenedor[2].split(":");
                    String[] parts3 = contenedor[3].split(":");

                    ((VHItem) holder).linea2.setText(Html.fromHtml("<b>" + parts0[0] + ":</b> " + parts0[1]));
                    ((VHItem) holder).linea3.setText(Html.fromHtml("<b>" + parts1[0] + ":</b> " + parts1[1]));
                    ((VHItem) holder).linea4.setText(Html.fromHtml("<b>" + parts2[0] + ":</b> " + parts2[1]));
                    ((VHItem) holder).linea5.setText(Html.fromHtml("<b>" + parts3[0] + ":</b> " + parts3[1] + ":" + parts3[2]));

                    ((VHItem) holder).linea4.setVisibility(View.VISIBLE);
                    ((VHItem) holder).linea5.setVisibility(View.VISIBLE);
                    break;
                }

                case Utils.NEAR_CONTENEDORES_OBRA: {
                    ((VHItem) holder).linea1.setText(entry.getTitle());
                    // Lines two and three must be dates in the form getDateFormat parses. A parse
                    // failure is rethrown unchecked, which stops the bind.
                    String[] obras = entry.getMensaje().split("\n");
                    ((VHItem) holder).linea2.setText(Html.fromHtml("<b>" + mContext.getString(R.string.contenedor_calle) + ":</b> " + obras[0]));
                    try {
                        ((VHItem) holder).linea3.setText(Html.fromHtml("<b>" + mContext.getString(R.string.contenedor_fecha_inicio) + ":</b> " + getDateFormat(obras[1])));
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                    try {
                        ((VHItem) holder).linea4.setText(Html.fromHtml("<b>" + mContext.getString(R.string.contenedor_fecha_fin) + ":</b> " + getDateFormat(obras[2])));
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                    ((VHItem) holder).linea5.setText(Html.fromHtml("<b>" + mContext.getString(R.string.contenedor_instancia) + ":</b> " + obras[3]));

                    ((VHItem) holder).linea4.setVisibility(View.VISIBLE);
                    ((VHItem) holder).linea5.setVisibility(View.VISIBLE);
                    break;
                }

                default:
                    setTexts(holder, entry.getMensaje(), type);
                    break;
            }

            // Distances are in metres and use the default locale. Example: 850.4 gives "850 m.",
            // 2600 gives "3 Km." after rounding 2.6, and 999.6 gives "1000 m." because it is still
            // below the threshold.
            String distance;
            if (entry.getDistance() < 1000)
                distance = (String.format("%.0f", entry.getDistance()) + " m.");
            else
                distance = (String.format("%.0f", entry.getDistance() / 1000) + " Km.");

            ((VHItem) holder).distance.setVisibility(View.VISIBLE);
            ((VHItem) holder).distance.setText(distance);
            ((VHItem) holder).cardApp.setOnClickListener(view -> notifyItemClick(entry, point));
        }
    }

    /**
     * View type 0 inflates the item layout and 1 the header layout; any other value throws.
     */
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_near_transport_child, viewGroup, false);
            return new VHItem(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_near_transport_header, viewGroup, false);
            return new VHHeader(view);
        }
        throw new RuntimeException(new StringBuilder().append("there is no type that matches the type ").append(viewType).append(" + make sure your using types correctly").toString());
    }

    /**
     * Lays out a message from its newline-split lines for types whose branch in onBindViewHolder
     * delegates here.
     */
    private void setTexts(RecyclerView.ViewHolder holder, String mMessage, int type) {
        boolean plazaSensorizada;
        boolean plazaLibre;

        String[] aux = mMessage.split("\n");
        // The sensorized check looks only at the first line, as in onBindViewHolder.
        plazaSensorizada = aux[0].contains(mContext.getString(R.string.plaza_sensorizada));
        plazaLibre = mMessage.contains(mContext.getString(R.string.plaza_libre));

        // NEAR_TAXI, NEAR_CARGA_DESCARGA and NEAR_MOVILIDAD_REDUCIDA need at least three lines.
        // For sensorized spots the third line replaces the first as linea2.
        switch (type) {
            case Utils.NEAR_IMAGENES_SEMANA_SANTA:
                ((VHItem) holder).linea2.setText(aux[0]);
                break;
            case Utils.NEAR_TAXI:
            case Utils.NEAR_CARGA_DESCARGA:
                ((VHItem) holder).linea1.setText(aux[1]);
                if (plazaSensorizada) {
                    ((VHItem) holder).linea2.setText(aux[2]);
                } else {
                    ((VHItem) holder).linea2.setText(aux[0]);
                }
                ((VHItem) holder).linea3.setVisibility(View.GONE);
                break;
            // Unlike NEAR_TAXI and NEAR_CARGA_DESCARGA, a non-sensorized NEAR_MOVILIDAD_REDUCIDA
            // shows all three lines.
            case Utils.NEAR_MOVILIDAD_REDUCIDA:
                ((VHItem) holder).linea1.setText(aux[1]);
                if (plazaSensorizada) {
                    ((VHItem) holder).linea2.setText(aux[2]);
                    ((VHItem) holder).linea3.setVisibility(View.GONE);
                } else {
                    ((VHItem) holder).linea2.setText(aux[0]);
                    ((VHItem) holder).linea3.setText(aux[2]);
                    ((VHItem) holder).linea3.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Example: "A\nB\nC\nD" gives linea1 "A", linea2 "B" and linea3 "C"; the fourth
                // line is not shown.
                if (aux.length > 0) {
                    ((VHItem) holder).linea1.setText(aux[0]);
                    // linea2 and linea3 are shown or hidden on each bind, so a recycled row does
                    // not keep lines from a longer message.
                    if (aux.length > 1) {
                        ((VHItem) holder).linea2.setText(aux[1]);
                        ((VHItem) holder).linea2.setVisibility(View.VISIBLE);
                        if (aux.length > 2) {
                            ((VHItem) holder).linea3.setVisibility(View.VISIBLE);
                            // Only NEAR_ECOPARQUES shows the third line in bold.
                            if (type == Utils.NEAR_ECOPARQUES) {
                                ((VHItem) holder).linea3.setText(aux[2]);
                                ((VHItem) holder).linea3.setTypeface(((VHItem) holder).linea3.getTypeface(), Typeface.BOLD);
                            } else {
                                ((VHItem) holder).linea3.setText(aux[2]);
                            }
                        } else {
                            ((VHItem) holder).linea3.setVisibility(View.GONE);
                        }
                    } else {
                        ((VHItem) holder).linea2.setVisibility(View.GONE);
                        ((VHItem) holder).linea3.setVisibility(View.GONE);
                    }
                } else {
                    ((VHItem) holder).linea1.setText(aux[0]);
                    ((VHItem) holder).linea2.setVisibility(View.GONE);
                    ((VHItem) holder).linea3.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void notifyItemClick(Transporte entry, Point point) {
        // Forwards the tap to the listener supplied at construction.
        listener.onItemClickListener(entry, point);
    }

    // Converts "yyyy-MM-dd HH:mm:ss" into "dd/MM/yyyy"
    private String getDateFormat(String date) throws ParseException {
        String format = "yyyy-MM-dd HH:mm:ss";
        // Both formats use the default locale and time zone, so the printed day is the same
        // calendar day as the input, and the time of day is dropped. parse reads from the start of
        // the string and throws ParseException when the start does not match the pattern.
        SimpleDateFormat inputFormat = new SimpleDateFormat(format);
        Date inputDate = inputFormat.parse(date);
        String outputFormat = "dd/MM/yyyy";
        SimpleDateFormat outputSdf = new SimpleDateFormat(outputFormat);

        return outputSdf.format(inputDate);
    }
}
