/*
 * Fills a grid of launcher tiles from a list of Categorias and decides what each tile does when
 * tapped. onCreateViewHolder builds screen-sized MainViewHolder tiles. onBindViewHolder sets the
 * label and icon through the hosting BaseActivity and attaches a click listener. dispatchItemClick
 * compares the tile's name with localized string resources and then starts an activity or opens a
 * web page. The static seccionUrl is shared by all instances: getSeccion fills it asynchronously
 * during binding, and the valencia_segura tile can open a page only after such a fetch has
 * delivered a non-empty URL.
 */
package es.dravafen.lanzadera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.AvisosPorZonasActivity;
import es.dravafen.lanzadera.activities.BaseActivity;
import es.dravafen.lanzadera.activities.FallasActivity;
import es.dravafen.lanzadera.activities.IncidenciasActivity;
import es.dravafen.lanzadera.activities.InfMunicipalActivity;
import es.dravafen.lanzadera.activities.LauncherApps;
import es.dravafen.lanzadera.activities.MiPortalActivity;
import es.dravafen.lanzadera.activities.NearUserActivity;
import es.dravafen.lanzadera.activities.NotificationsActivity;
import es.dravafen.lanzadera.activities.NotificationsSettingsActivity;
import es.dravafen.lanzadera.activities.PlayasActivity;
import es.dravafen.lanzadera.activities.SemanaSantaActivity;
import es.dravafen.lanzadera.activities.SettingsActivity;
import es.dravafen.lanzadera.activities.SocialNetworksActivity;
import es.dravafen.lanzadera.activities.TourismActivity;
import es.dravafen.lanzadera.activities.TramitesYGestionesActivity;
import es.dravafen.lanzadera.activities.WebViewReciclajeActivity;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.SeccionServiceUtil;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;
import java.util.Objects;

public class MainActivityAdapter extends RecyclerView.Adapter {

    /**
     * Shared by every adapter instance and by any caller of setSeccionUrl. The empty string means
     * no URL has arrived yet, and dispatchItemClick tests for exactly that value before opening
     * it.
     */
    private static String seccionUrl= "";
    /**
     * Used as a Context and, by cast, as a BaseActivity for icons and URL opening, so it must be a
     * BaseActivity subclass or binding throws ClassCastException.
     */
    private final Activity mActivity;
    /**
     * The constructor stores this list by reference and positions index straight into it, so any
     * change to it must be followed by a notify call on this adapter.
     */
    private final ArrayList<Categorias> items;
    private WebView webViewReciclaje;

    public MainActivityAdapter(Activity mActivity, ArrayList<Categorias> items) {
        this.mActivity = mActivity;
        this.items = items;
    }


    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Screen width and height are read from the activity each time a tile is created and
        // passed on, so the tile sizes itself to about a third of the screen width.
        return new MainViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_matrix_child, parent, false),Utils.getScreenWidth(mActivity),Utils.getScreenHeight(mActivity));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The framework calls this raw-typed version. The cast holds because onCreateViewHolder
        // only ever returns MainViewHolder.
        onBindViewHolder((MainViewHolder)holder,position);
    }

    public void onBindViewHolder(@NonNull final MainViewHolder holder, int position) {

        final Categorias categorias = items.get(position);

        // Starts a fetch of the section URL for a fixed code on every bind. The result arrives
        // later through the callback, so a tap made right after the list first appears can still
        // see an empty seccionUrl.
        getSeccion();
        holder.appText.setText(categorias.getCategoriaName());
        // A tile whose name equals the localized navidad string gets its icon from setIconNavidad,
        // and every other tile goes through setIcon.
        if (categorias.getCategoriaName().equalsIgnoreCase(mActivity.getString(R.string.navidad))) {
            ((BaseActivity)mActivity).setIconNavidad(holder.appIcon,categorias);
        } else {
            ((BaseActivity)mActivity).setIcon(holder.appIcon,categorias);
        }


        // The listener captures this position's Categorias and holder. Rebinding the holder for
        // another item replaces the listener, so a tap acts on the item currently shown.
        holder.cardApp.setOnClickListener(view -> dispatchItemClick(categorias, holder, view));
    }



   /**
    * Branches are tried from top to bottom, comparing names case-insensitively against strings of
    * the current locale, and the first match wins. A name that matches no branch makes the tap do
    * nothing. Because the names come from resources, a category is reachable only if its name is
    * spelled like the translated string. Most branches start an activity with a plain Intent. The
    * others open a web page with Utils.openUrl, titled with the category name or the tile label.
    */
   private void dispatchItemClick(final Categorias categorias, final MainViewHolder holder, final View view){

       String categoriaName = categorias.getCategoriaName();



            if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.mi_portal))) {
            Intent intent = new Intent(mActivity, MiPortalActivity.class);
            mActivity.startActivity(intent);
        }
            else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.notificaciones_proximidad))){
                 Intent intent = new Intent(mActivity, AvisosPorZonasActivity.class);
                 mActivity.startActivity(intent);
            }
            else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.servicios_proximos))){
                 Intent intent = new Intent(mActivity, NearUserActivity.class);
                 mActivity.startActivity(intent);
            }else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.info_municipal))){
                Intent intent = new Intent(mActivity, InfMunicipalActivity.class);
                mActivity.startActivity(intent);
            }
           else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.incidencias_title))){
            Intent intent = new Intent(mActivity, IncidenciasActivity.class);
            mActivity.startActivity(intent);
        }else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.apps))) {
            Intent intent = new Intent(mActivity, LauncherApps.class);
            mActivity.startActivity(intent);
        }else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.tramites_gestiones))){
            Intent intent = new Intent(mActivity, TramitesYGestionesActivity.class);
            mActivity.startActivity(intent);
        }
        else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.mapas_municipales_titulo))){
            // The language index from LocaleUtils is appended to the address as a plain number in
            // the lang query parameter.
            int  lang= LocaleUtils.getLangInt(mActivity);
            Utils.openUrl((BaseActivity) mActivity, "https://geoportal.dravafen.es/home/?lang="+lang, holder.appText.getText().toString());
        }
        else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.notificaciones))) {

            Intent intent = new Intent(mActivity, NotificationsActivity.class);
            // Three extras go with this intent: a path string, a boolean flag and, for color, the
            // resource id itself rather than a resolved color value.
            intent.putExtra("URL", "/notificaciones/");
            intent.putExtra("showConfig", true);
            intent.putExtra("color", R.color.colorPrimary);
            mActivity.startActivity(intent);
        }
        else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.ajustes))){
            Intent intent = new Intent(mActivity, SettingsActivity.class);
            mActivity.startActivity(intent);
        }
        else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.valenciaalminut))){
            Utils.openUrl((BaseActivity) mActivity, "http://www.dravafen.es/valenciaalminut", categoriaName);
        }
        else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.redes_sociales))){
            Intent intent = new Intent(mActivity, SocialNetworksActivity.class);
            mActivity.startActivity(intent);
        }
        else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.hablar))){
            int  lang= LocaleUtils.getLangInt(mActivity);
            // A lang of LANGUAGE_VA_INDEX selects the /val/ page. Any other value selects the /cas/
            // page.
            String uri=lang == Language.LANGUAGE_VA_INDEX?"https://www.dravafen.es/val/ajuntament/parla-amb-alcaldia":"https://www.dravafen.es/cas/ayuntamiento/habla-con-alcaldia";

            Utils.openUrl((BaseActivity) mActivity, uri, holder.appText.getText().toString());
        }

        else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.agenda))){
            int  lang= LocaleUtils.getLangInt(mActivity);
            // Same language rule as above: LANGUAGE_VA_INDEX gives /val/, anything else gives
            // /cas/.
            String uri=lang == Language.LANGUAGE_VA_INDEX?"https://www.dravafen.es/val/agenda-de-la-ciutat":"https://www.dravafen.es/cas/agenda-de-la-ciudad";

            Utils.openUrl((BaseActivity) mActivity, uri, categoriaName);
        }
        else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.tourism))) {
            // These two destinations are started through their own static startActivity helpers
            // instead of an Intent built here.
            TourismActivity.startActivity(mActivity);
        }
        else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.configure_notifications))){
            NotificationsSettingsActivity.startActivity(mActivity);
        }else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.fallas))) {
            Intent intent = new Intent(mActivity, FallasActivity.class);
            mActivity.startActivity(intent);
        }
        else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.enseres))){
            Utils.openUrl((BaseActivity) mActivity, "https://www.dravafen.es/cas/atencion-ciudadana/recogida-domiciliaria", categoriaName);
        }
        else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.playas))){
            Intent intent = new Intent(mActivity, PlayasActivity.class);
            mActivity.startActivity(intent);
        }
        else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.semana_santa))){
            Intent intent = new Intent(mActivity, SemanaSantaActivity.class);
            mActivity.startActivity(intent);
        } else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.capital_verde_europea_2024))){
            // The address comes from the category data itself rather than from a constant, as it
            // also does in the dana branch below.
            Utils.openUrl((BaseActivity) mActivity, categorias.getCategoriaURL(), categoriaName);
        } else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.coach_de_reciclaje))){
            Intent intent = new Intent(mActivity, WebViewReciclajeActivity.class);
            mActivity.startActivity(intent);
        } else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.dana))){
            Utils.openUrl((BaseActivity) mActivity, categorias.getCategoriaURL(), categoriaName);
        } else if(categoriaName.equalsIgnoreCase(mActivity.getString(R.string.valencia_segura))){
            // Empty means no fetch has delivered a URL yet, for example when the app is first
            // opened without network. In that case the user gets the no-internet toast instead of
            // a page.
            if (!Objects.equals(seccionUrl, "")) {
                Utils.openUrl((BaseActivity) mActivity, seccionUrl, categoriaName);
            } else {
                Toast.makeText(mActivity, R.string.err_no_internet, Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Public and static, so the value can also be set from outside the adapter. Whatever is set
     * here is what the next valencia_segura tap opens.
     */
    public static void setSeccionUrl(String seccionUrl) {
        MainActivityAdapter.seccionUrl = seccionUrl;
    }

    /**
     * Asks SeccionServiceUtil for the section with the fixed code and stores the result in the
     * shared static field. onError leaves the previous value untouched, so a URL fetched earlier
     * survives later failures.
     */
    public void getSeccion() {
        String codigo = "valenciamassegura";
        SeccionServiceUtil.fetchSeccionUrl(mActivity, codigo, new SeccionServiceUtil.SeccionUrlListener() {
            @Override
            public void onSeccionUrlFetched(String url) {
                // Null or empty results are ignored, so they cannot wipe out a URL that an earlier
                // fetch stored.
                if (url != null && !url.isEmpty()) {
                    setSeccionUrl(url);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

}
