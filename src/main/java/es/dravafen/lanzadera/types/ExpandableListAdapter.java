/*
 * Feeds an ExpandableListView from a list of header strings and a map from each header to its
 * RssMunicipal items, with an integer mode changing how rows look and behave. Group rows come from
 * getGroupView, which reads the header, may load a category icon and rotates the indicator; item
 * rows come from getChildView, which reads items through getChild. Mode 0 reports no children and
 * puts a click listener on each header, mode 1 trims item titles and shows descriptions, and mode
 * 2 shows category icons from a lookup built in the constructor. The public static on… methods
 * forward to private handlers that open an item's link, or the link of a group's first item.
 */
package es.dravafen.lanzadera.types;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.BaseActivity;
import es.dravafen.lanzadera.activities.WebViewActivity;
import es.dravafen.lanzadera.fragments.DialogClickListener;
import es.dravafen.lanzadera.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Items per group, keyed by the exact header string; a header with no entry counts as empty in
     * getChildrenCount, but getChild assumes an entry exists.
     */
    private final HashMap<String, List<RssMunicipal>> childData;
    private final Context context;
    /**
     * Group order and count come from this list: group position n is the header at index n, which
     * is then the key into childData.
     */
    private final List<String> dataHeader;
    /**
     * Display mode: 0 hides items and uses header click listeners, 1 trims titles and shows
     * descriptions, 2 loads category icons; any other value gets none of this mode-specific
     * handling.
     */
    private final int type;
    /**
     * Maps a localized category label to its icon URL; getGroupView looks up the category text of
     * a group's first item, so that text must equal the resource string exactly, and an unmatched
     * category yields null.
     */
    private Map<String, String> ICONOS_AGENDA;

    public ExpandableListAdapter(final Context context, final List<String> dataHeader,
                                 final HashMap<String, List<RssMunicipal>> childData, final int type) {
        this.type = type;
        this.context = context;
        this.childData = childData;
        this.dataHeader = dataHeader;


        // Built per adapter because the keys are resolved through the given Context's resources,
        // so they follow its current locale.
        loadIconosAgenda(context);
    }

    /**
     * Holds one entry per agenda category; if two resource strings resolve to the same text, the
     * later put replaces the earlier URL.
     */
    private void loadIconosAgenda(final Context context) {
        ICONOS_AGENDA = new HashMap<String, String>() {{
            put(context.getString(R.string.agenda_infantil), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/81D918FF7D68F90AC1257694003FA0A8/$FILE/AgendaInfantil.gif");
            put(context.getString(R.string.agenda_cafe_teatro), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/E4FAAAAE94239547C1257370002FE014/$FILE/cafe-teatro.gif");
            put(context.getString(R.string.agenda_certamenes), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/F9B44872010B7185C1257370002FE029/$FILE/jornadas.gif");
            put(context.getString(R.string.agenda_cine), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/D49F9F7E708023B6C1257370002FE015/$FILE/cine.gif");
            put(context.getString(R.string.agenda_circo), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/F0D5DDC304F524DEC1257370002FE02A/$FILE/circo.gif");
            put(context.getString(R.string.agenda_concursos), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/B5301F00FB5BA785C1257370002FE016/$FILE/concursos.gif");
            put(context.getString(R.string.agenda_conferencias), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/112C9921CD6B8F7EC1257370002FE017/$FILE/conferencia.gif");
            put(context.getString(R.string.agenda_congresos), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/1430A54A447EA521C1257370002FE018/$FILE/congresos.gif");
            put(context.getString(R.string.agenda_cursos), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/424FB9DBC55FBD83C1257370002FE019/$FILE/cursos.gif");
            put(context.getString(R.string.agenda_danza), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/490DF0AF34A0CA52C1257370002FE01A/$FILE/danza.gif");
            put(context.getString(R.string.agenda_deportes), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/EF7F46D7AA0785B9C1257370002FE01B/$FILE/sport.gif");
            put(context.getString(R.string.agenda_encuentros), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/FEC4996F89DA4782C12580120041CF29/$FILE/encuentros.gif");
            put(context.getString(R.string.agenda_espectaculos), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/956DFFBA86038978C1257370002FE01C/$FILE/espectaculos.gif");
            put(context.getString(R.string.agenda_exposiciones), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/ADED8D4030738CE7C1257370002FE01D/$FILE/exposicion.gif");
            put(context.getString(R.string.agenda_ferias), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/C1B3E66003F171B2C1257370002FE01E/$FILE/ferias.gif");
            put(context.getString(R.string.agenda_festivales), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/F1A5890A5AF9A9E0C1257370002FE01F/$FILE/festivales.gif");
            put(context.getString(R.string.fiestas), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/765D243DFEA813F1C1257370002FE020/$FILE/fiestas.gif");
            put(context.getString(R.string.agenda_homenajes), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/2B538D840E89EEDEC1257370002FE02B/$FILE/homenajes.gif");
            put(context.getString(R.string.agenda_jornadas), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/3AE25F6686EDBD23C1257370002FE021/$FILE/jornadas.gif");
            put(context.getString(R.string.agenda_literatura), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/FC7081057EE46F96C1257370002FE022/$FILE/literatura.gif");
            put(context.getString(R.string.agenda_mesas_redondas), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/365D2A29780F5873C1257370002FE023/$FILE/mesas_redondas.gif");
            put(context.getString(R.string.agenda_moda), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/CE2D1E043552ECE9C1257370002FE02C/$FILE/moda.gif");
            put(context.getString(R.string.agenda_musica), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/937000FF5C2048DAC1257370002FE024/$FILE/ATT6BIUN");
            put(context.getString(R.string.agenda_ocio_alternativo), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/AEE0841320E77A81C1257370002FE025/$FILE/ocio_alternativo.gif");
            put(context.getString(R.string.agenda_premios), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/2A1B67335FB8C7E1C1257370002FE026/$FILE/ATTSBZBQ");
            put(context.getString(R.string.agenda_senderismo), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/929D67B795942C60C1257370002FE02D/$FILE/ATTZYHJV");
            put(context.getString(R.string.agenda_talleres), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/C146CDC6906DA73CC1257370002FE027/$FILE/ATTXUP9G");
            put(context.getString(R.string.agenda_teatro), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/E60759CB0C33F116C1257370002FE028/$FILE/teatro.gif");
            put(context.getString(R.string.agenda_toros), "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/F43535C988818D37C1257370002FE02E/$FILE/toros.gif");

        }};
    }

    @Override
    public RssMunicipal getChild(final int groupPosition, final int childPosition) {
        // Looks up the header at groupPosition, then that header's item list; both indexes must be
        // in range and the header must have a list in childData.
        return childData.get(dataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Ids are positions within one group only, so items of different groups share ids.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
        // Recycled rows are reused as they are, so each view state below is set on every call,
        // including visibility in both branches.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rss_child, null);

        }

        final RssMunicipal childRss = getChild(groupPosition, childPosition);
        EllipsizingTextView txtListChild = convertView.findViewById(R.id.childText);
        txtListChild.setMaxLines(2);
        String title = childRss.getTitle();
        TextView description = convertView.findViewById(R.id.text_description);
        if (type == 1) {
            // Strip the category prefix from the title
            int indexOf = title.toLowerCase().indexOf(childRss.getCategory().toLowerCase());
            // The strict bound leaves a title untouched when the cut would empty it, and a
            // category not found (index -1) keeps the full title; title and category must be
            // non-null here.
            if (indexOf >= 0 && (childRss.getCategory().length() + indexOf + 1) < title.length()) {
                title = title.substring(childRss.getCategory().length() + indexOf + 1);
            }

            String desc = childRss.getDescription();
            // Null or empty descriptions hide the view so no blank line remains under the title.
            if (!TextUtils.isEmpty(desc)) {
                description.setText(desc);
                description.setVisibility(View.VISIBLE);
            } else {
                description.setVisibility(View.GONE);
            }

        } else {
            description.setVisibility(View.GONE);
        }

        txtListChild.setText(title);

        LinearLayout txtListChildParent = convertView.findViewById(R.id.child_parent);
        // Replaced on every bind so a recycled row never keeps the listener of the item it showed
        // before.
        txtListChildParent.setOnClickListener(new DialogClickListener(1, this, childRss));
        return convertView;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // Mode 0 reports no children for every group, so groups never show item rows even when
        // childData holds items; those items stay reachable through getChild for the header click
        // handlers.
        if (type == 0) {
            return 0;
        }
        // A header without an entry in childData counts as empty instead of failing.
        if (childData.get(dataHeader.get(groupPosition)) != null) {
            return childData.get(dataHeader.get(groupPosition)).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return dataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return dataHeader.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        final String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            final LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.rss_child_group, null);
        }

        final TextView lblListHeader = convertView.findViewById(R.id.listHeader);

        lblListHeader.setText(headerTitle);

        final AppCompatImageView imageView = convertView.findViewById(R.id.group_indicator);
        AppCompatImageView imageIconView = convertView.findViewById(R.id.image_icon);

        // Mode 2 takes the icon from the category of the group's first item.
        if (type == 2) {
            // Clearing first stops a pending load meant for the row's previous group from landing
            // here, and leaves the icon blank when nothing is loaded.
            Glide.with(context).clear(imageIconView);
            if (childData != null && childData.containsKey(headerTitle)) {
                List<RssMunicipal> typeAgendaList = childData.get(headerTitle);
                // Empty lists and blank categories skip the load, leaving the cleared view.
                if (typeAgendaList.size() > 0) {
                    String category = typeAgendaList.get(0).getCategory();


                    if (!TextUtils.isEmpty(category)) {
                        String urlIcon = ICONOS_AGENDA.get(category);
                        Glide.with(context).load(urlIcon).into(imageIconView);
                    }
                }
            }
        } else {
            imageIconView.setVisibility(View.GONE);
        }
        if (isExpanded) {
            // In mode 0 an expanded header hides its indicator and gets a listener built with 0,
            // while a collapsed one gets a listener built with 1, so each bind replaces the
            // previous listener.
            if (type == 0) {
                imageView.setVisibility(View.GONE);
                lblListHeader.setOnClickListener(new ExpandableClickListener(this, groupPosition, 0));
            } else {
                lblListHeader.setTypeface(Typeface.DEFAULT_BOLD);
                animateExpand(imageView);
            }
        } else {
            // Collapsed headers reset the typeface because a recycled view may still be bold from
            // an expanded group.
            lblListHeader.setTypeface(Typeface.DEFAULT);
            animateCollapse(imageView);
            if (type == 0) {
                lblListHeader.setOnClickListener(new ExpandableClickListener(this, groupPosition, 1));
            }
        }
        // Runs last so it overrides the visibility set above: groups with no items, which includes
        // every group in mode 0, never show the indicator.
        if (getChildrenCount(groupPosition) == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    private void animateCollapse(final View view) {
        // Skips when already at the target so rebinding an unchanged row does not restart the
        // animation; otherwise it turns from the current angle to 90 degrees over 250 ms.
        if (view.getRotation() != 90) {
            ObjectAnimator animImage = ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), 90);
            animImage.setDuration(250);
            animImage.start();
        }
    }

    private void animateExpand(final View view) {
        // Same as animateCollapse but toward -90 degrees, a half turn from the collapsed angle.
        if (view.getRotation() != -90) {
            ObjectAnimator animImage = ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), -90);
            animImage.setDuration(250);
            animImage.start();
        }
    }

    private void handleChildLinkClick(final RssMunicipal childRss, final View view) {
        // Does nothing for items without a link; otherwise opens WebViewActivity with the link
        // under "URL", the item title under "title", and a color resource id, not a resolved
        // color, under "color".
        if (childRss.getLink() != null) {
            final String key = childRss.getLink();
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("URL", key).putExtra("title", childRss.getTitle()).putExtra("color", R.color.colorPrimary));
        }
    }

    // Called by the child row click listener
    public static void onChildLinkClick(final ExpandableListAdapter adapter, final RssMunicipal childRss, final View view) {
        adapter.handleChildLinkClick(childRss, view);
    }

    private void handleGroupHeaderClick(int groupPosition, View indicatorView) {
        // Uses the group's first item for both link and title, so the group needs at least one
        // item in childData; getChildrenCount is not consulted, which lets this work in mode 0.
        final String key = getChild(groupPosition, 0).getLink();
        String title = getChild(groupPosition, 0).getTitle();
        // Only a BaseActivity context can open the URL; with any other context the click does
        // nothing.
        if (context instanceof BaseActivity) {
            Utils.openUrl((BaseActivity) context, key, title);
        }
    }

    // Called by the header click listener of an expanded group
    public static void onGroupHeaderClick(final ExpandableListAdapter adapter, int groupPosition, View indicatorView) {
        adapter.handleGroupHeaderClick(groupPosition, indicatorView);
    }

    private void handleGroupIndicatorClick(int groupPosition, View indicatorView) {

        // Same lookup and guard as handleGroupHeaderClick: the group's first item supplies both
        // link and title.
        final String key = getChild(groupPosition, 0).getLink();
        String title = getChild(groupPosition, 0).getTitle();

        if (context instanceof BaseActivity) {
            Utils.openUrl((BaseActivity) context, key, title);

        }

    }

    // Called by the header click listener of a collapsed group
    public static void onGroupIndicatorClick(final ExpandableListAdapter adapter, int groupPosition, View indicatorView) {
        adapter.handleGroupIndicatorClick(groupPosition, indicatorView);
    }
}
