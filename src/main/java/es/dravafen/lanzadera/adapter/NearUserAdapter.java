/*
 * Shows one grid of tiles: first every category in items, then every point of interest in
 * elements, in a single list. A position below items.size() binds a category, and any later
 * position binds elements at the offset position minus items.size(). A category tap is routed by
 * comparing its display name with the current locale's strings. That either opens a Custom Tab,
 * the traffic or km screens, or the generic nearby screen, with a type code from geType and a
 * service key from getService. A point tap opens the distance screen, with the same "va" language
 * choice between getNom and getNombre used for its label.
 */
package es.dravafen.lanzadera.adapter;

import android.app.Activity;
import android.content.Intent;

import androidx.browser.customtabs.CustomTabsIntent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.MapsLayerActivity;
import es.dravafen.lanzadera.activities.NearKmActivity;
import es.dravafen.lanzadera.activities.NearTransportActivity;
import es.dravafen.lanzadera.activities.NearUserDistanceActivity;
import es.dravafen.lanzadera.activities.TraficoActivity;
import es.dravafen.lanzadera.entity.PuntoInteresConfig;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NearUserAdapter extends RecyclerView.Adapter<MainViewHolder> {

    private final Activity mActivity;
    /**
     * Category tiles, which take positions 0 to items.size()-1.
     */
    private final ArrayList<Categorias> items;
    /**
     * Point-of-interest tiles, shown after all categories; position p reads index p -
     * items.size().
     */
    private final List<PuntoInteresConfig> elements;

    /**
     * Holds the last intent built by the fallback branch of onCategoryClick; the other branches
     * use local variables.
     */
    private Intent intent;

    private String[] CARGA_DESCARGA_URL = {
            "https://geoportal.city.example/server/rest/services/OCI/PMRCyDTaxi_Externo/MapServer/6",
            "https://geoportal.city.example/server/rest/services/OCI/PMRCyDTaxi_Externo/MapServer/7",
            "https://geoportal.city.example/server/rest/services/OCI/PMRCyDTaxi_Externo/MapServer/8"};
    private String[] TAXI_URL = {
            "https://geoportal.city.example/server/rest/services/OCI/PMRCyDTaxi_Externo/MapServer/3",
            "https://geoportal.city.example/server/rest/services/OCI/PMRCyDTaxi_Externo/MapServer/4",
            "https://geoportal.city.example/server/rest/services/OCI/PMRCyDTaxi_Externo/MapServer/5"};
    private String[] MOVILIDAD_REDUCIDA_URL = {
            "https://geoportal.city.example/server/rest/services/OCI/PMRCyDTaxi_Externo/MapServer/0",
            "https://geoportal.city.example/server/rest/services/OCI/PMRCyDTaxi_Externo/MapServer/1",
            "https://geoportal.city.example/server/rest/services/OCI/PMRCyDTaxi_Externo/MapServer/2"};

    public NearUserAdapter(Activity activity, ArrayList<Categorias> list, List<PuntoInteresConfig> elements) {
        mActivity = activity;
        items = list;
        this.elements = elements;
    }

    @Override
    public int getItemCount() {
        // The count is the sum of both lists, so 5 categories and 3 points give 8 tiles; neither
        // list may be null.
        return items.size() + elements.size();
    }

    @NotNull
    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses this one layout, and the screen width and height are measured again
        // for each new holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_matrix_child, parent, false);
        float screenWidth = Utils.getScreenWidth(mActivity);
        float screenHeigth = Utils.getScreenHeight(mActivity);

        return new MainViewHolder(view, screenWidth, screenHeigth);
    }

    @Override
    public void onBindViewHolder(@NotNull MainViewHolder mViewHolder, int i) {
        // With 5 categories, position 6 falls to the else branch and reads elements.get(6 - 5),
        // that is elements.get(1).
        if (i < items.size()){
            Categorias categorias = items.get(i);
            mViewHolder.appText.setText(categorias.getCategoriaName());
            mViewHolder.appIcon.setImageResource(categorias.getCategoriaIconM());
            // A category whose background is the primary colour gets the secondary colour on its
            // icon; any other uses its own icon colour.
            if (categorias.getCategoriaColor() == R.color.colorPrimary) {
                mViewHolder.appIcon.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorSecondary));
            } else {
                mViewHolder.appIcon.setColorFilter(ContextCompat.getColor(mActivity, categorias.getCategoriaIconColor()));
            }
            // Resources.getColor takes a colour resource id, so getCategoriaColor must return an
            // R.color id, as the comparison above also assumes.
            ViewCompat.setBackgroundTintList(mViewHolder.appIcon, ColorStateList.valueOf(mActivity.getResources().getColor(categorias.getCategoriaColor())));
            // The listener is set again on every bind because holders are recycled, and it
            // captures this position's category.
            mViewHolder.cardApp.setOnClickListener(view -> onCategoryClick(categorias, view));
        }
        else {
            PuntoInteresConfig punto = elements.get(i - items.size());
            // An icon of -1 means the element has none. Then the image and the background tint are
            // cleared here.
            if (punto.getIcon() != -1) {
                mViewHolder.appIcon.setImageResource(punto.getIcon());
                ViewCompat.setBackgroundTintList(mViewHolder.appIcon, ColorStateList.valueOf(mActivity.getResources().getColor(punto.getColor())));
            } else {
                mViewHolder.appIcon.setImageDrawable(null);
                ViewCompat.setBackgroundTintList(mViewHolder.appIcon, null);
            }
            // The glyph is always tinted with the secondary colour, whatever colour the point has.
            mViewHolder.appIcon.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorSecondary));
            // When the app language is "va", getNom is shown, and any other language uses
            // getNombre.
            if("va".equalsIgnoreCase(LocaleUtils.getLang(mActivity)))
                mViewHolder.appText.setText(punto.getNom());
            else
                mViewHolder.appText.setText(punto.getNombre());
            mViewHolder.cardApp.setOnClickListener(view -> onDistanceClick(punto, view));
        }
    }

    /**
     * Turns a category into the integer sent as the "type" extra. It compares the display name
     * with localized strings in order, and the first match wins. Because it compares against the
     * current locale's strings, a category only matches if it was named from the same resources;
     * for example, the taxi string yields 17.
     */
    private int geType(Categorias categorias) {
        if (categorias.getCategoriaName().equals(mActivity.getString(R.string.estado_trafico))) {
            return 0;
        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.bus))) {
            return 1;
        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.metro))) {
            return 2;
        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.taxi))) {
            return 17;
        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.carga_descarga))) {
            return 18;
        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.movilidad_reducida))) {
            return 19;
        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.aparcamientos))) {
            return 4;
        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.valenbisi))) {
            return 3;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.wifi))) {
            return 9;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.contenedores))) {
            return 7;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.centros_sanitarios))) {
            return 6;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.centros_educativos))) {
            return 8;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.fuentes))) {
            return 12;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.deportes))) {
            return 13;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.culture))) {
            return 14;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.ecoparques))) {
            return 15;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.interes_turistico))) {
            return 16;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.carriles_bici))) {
            return 21;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.cerca_mi_cargadores_electicos))) {
            return 22;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.parques_infantiles))) {
            return 23;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.wc_publicos))) {
            return 24;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.calles_cortadas))) {
            return 25;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.socializacion_canina))) {
            return 26;
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.contenedores_obra))) {
            return 28;
        } else {
            // Any name not listed above, gasolineras included, gives 5.
            return 5;
        }
    }

    /**
     * Uses the same name matching as geType to produce the "servicio" extra, with exact and
     * case-sensitive comparison.
     */
    private String getService(Categorias categorias) {
        if (categorias.getCategoriaName().equals(mActivity.getString(R.string.estado_trafico))) {
            return "trafico";
        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.bus))) {
            return "emt";
        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.metro))) {
            return "metro";
        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.taxi))) {
            return "taxi";
        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.carga_descarga))) {
            return "cargaDescarga";
        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.movilidad_reducida))) {
            return "movilidadReducida";
        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.aparcamientos))) {
            return "aparcamientos";
        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.valenbisi))) {
            return "valenbisi";
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.wifi))) {
            return "wifi";
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.socializacion_canina))) {
            return "socializacionCanina";
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.contenedores))) {
            return "contenedores";
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.centros_sanitarios))) {
            return "sanidad";
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.centros_educativos))) {
            return "educacion";
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.deportes))) {
            return "deportes";
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.culture))) {
            return "cultura";
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.ecoparques))) {
            return "ecoparques";
        }
        else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.gasolineras))) {
            return "gasolineras";
        } else {
            // Every name not matched above falls back to this service key. That includes names
            // that have their own code in geType, such as fuentes.
            return "gasolinerasBaratas";
        }
    }

    private boolean isMapItem(String cateogoryName){
        return false;
    }

    private String[] getMapItemUrl(String cateogoryName){
        if (cateogoryName.equals(mActivity.getString(R.string.carga_descarga))) {
            return CARGA_DESCARGA_URL;
        } else if (cateogoryName.equals(mActivity.getString(R.string.taxi))) {
            return TAXI_URL;
        } else if (cateogoryName.equals(mActivity.getString(R.string.movilidad_reducida))) {
            return MOVILIDAD_REDUCIDA_URL;

        } else {
            return null;
        }
    }

    /**
     * Checks the name against these cases in order: geoportal access, traffic state, the km
     * screen, the map-layer case and, last, the generic nearby screen.
     */
    private void onCategoryClick(Categorias categorias, View mView) {
        if (categorias.getCategoriaName().equals(mActivity.getString(R.string.acceso_geoportal))) {
            // The lang query parameter is the integer from LocaleUtils.getLangInt, not a language
            // code.
            String url = "https://geoportal.city.example/home/?lang=" + LocaleUtils.getLangInt(mActivity);
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.addDefaultShareMenuItem();
            builder.enableUrlBarHiding();
            // set toolbar color
            int toolbarColor = mActivity.getResources().getColor(R.color.colorPrimary) | 0xff000000;
            builder.setToolbarColor(toolbarColor);
            builder.setSecondaryToolbarColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
            // build custom tabs intent and open the url
            builder.build().launchUrl(mActivity, Uri.parse(url));

        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.estado_trafico))) {
            Intent intent = new Intent(mActivity, TraficoActivity.class);
            intent.putExtra("title", mActivity.getResources().getString(R.string.trafico_title));
            // The "color" extra carries a colour resource id, not a resolved colour value.
            intent.putExtra("color", R.color.colorPrimary);
            mActivity.startActivity(intent);

        } else if (categorias.getCategoriaName().equals(mActivity.getString(R.string.covid19_cerca_km))) {
            mActivity.startActivity(new Intent(mActivity, NearKmActivity.class)
                    .putExtra("title", categorias.getCategoriaName()));

        } else if (isMapItem(categorias.getCategoriaName())) {
            Intent intent = new Intent(mActivity, MapsLayerActivity.class);
            intent.putExtra("title", categorias.getCategoriaName());
            intent.putExtra("layer_urls", getMapItemUrl(categorias.getCategoriaName()));
            mActivity.startActivity(intent);
        } else {
            // This is the fallback for every other category. The receiver gets the title, the
            // numeric code from geType, the colour resource id and the service key from
            // getService.
            intent = new Intent(mActivity, NearTransportActivity.class);
            intent.putExtra("title", categorias.getCategoriaName());
            intent.putExtra("type", geType(categorias));
            intent.putExtra("color", categorias.getCategoriaColor());
            intent.putExtra("servicio", getService(categorias));
            mActivity.startActivity(intent);
        }
    }

    /**
     * Opens the distance screen for one point. It passes the same language-chosen name as title,
     * plus its colour and service id.
     */
    private void onDistanceClick(PuntoInteresConfig config, View mView) {
        Intent intent = new Intent(mActivity, NearUserDistanceActivity.class);
        if("va".equalsIgnoreCase(LocaleUtils.getLang(mActivity)))
            intent.putExtra("title", config.getNom());
        else
            intent.putExtra("title", config.getNombre());
        intent.putExtra("color", config.getColor());
        intent.putExtra("serviceId", config.getServicio());
        // Only this launch sets FLAG_ACTIVITY_NEW_TASK; the category launches above do not.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }
}
