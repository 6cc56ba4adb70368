/*
 * Shows a fixed grid of COVID-19 categories built from two parallel resource arrays and opens the
 * matching page when one is tapped. Clicks go from the adapter lambda through dispatchItemClick to
 * onItemClick, which identifies the category by its localized display name. The listed categories
 * open an address chosen by whether the app language index equals LANGUAGE_VA_INDEX. That address
 * is shown in a Custom Tab styled with the app colors.
 */
package es.dravafen.lanzadera.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.Covid19Adapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;

public class Covid19Activity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private ViewFlipper viewFlipper;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matrix);
        setTitle(R.string.covid19);

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.nestedLayout);
        // The grid is built locally and never reloaded, so pull-to-refresh is turned off.
        swipeRefreshLayout.setEnabled(false);

        mRecyclerView = findViewById(R.id.recyclerView);
        viewFlipper = findViewById(R.id.viewFlipper);

        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        // Child 2 is shown at once, since there is nothing to load.
        viewFlipper.setDisplayedChild(2);

        Covid19Adapter covid19Adapter = new Covid19Adapter(this, fillCategories());
        // The lambda captures the activity and hands each tap to the static dispatcher.
        covid19Adapter.setOnItemClickListener((position, item) -> dispatchItemClick(this, position, item));
        // The layout animation plays when the grid is first laid out; the column count comes from
        // Utils.calculateNoOfColumns.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation);
        mRecyclerView.setLayoutAnimation(controller);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), Utils.calculateNoOfColumns()));
        mRecyclerView.setAdapter(covid19Adapter);
    }

    /**
     * Display names, paired by index with categoriasIcon; onItemClick matches against these same
     * strings.
     */
    private final int[] categoriasName = {
            R.string.covid19,
            R.string.covid19_desescalada,
            R.string.covid19_ciudad,
            R.string.covid19_datos,
            R.string.covid19_recursos,
            R.string.covid19_actualidad,
            R.string.covid19_cerca,
            R.string.covid19_servicios
    };

    /**
     * Icons for each entry of categoriasName; fillCategories iterates over this array's length, so
     * categoriasName needs at least as many entries.
     */
    private final int[] categoriasIcon = {
            R.drawable.ic_covid19,
            R.drawable.ic_covid19_desescalada,
            R.drawable.ic_covid19_ciudad,
            R.drawable.ic_covid19_datos,
            R.drawable.ic_covid19_recursos,
            R.drawable.ic_covid19_actualidad,
            R.drawable.ic_covid19_cerca,
            R.drawable.ic_covid19_servicios
    };

    private ArrayList<Categorias> fillCategories() {
        ArrayList<Categorias> categoriasCovid19 = new ArrayList<>();

        for (int i = 0; i != categoriasIcon.length; i++) {
            // The index doubles as the category id; every entry uses the same two color resources.
            categoriasCovid19.add(new Categorias(i, categoriasIcon[i], getApplicationContext().getString(categoriasName[i]), R.color.gray_middle, R.color.colorTertiary));
        }

        return categoriasCovid19;
    }

    private void onItemClick(Categorias categoriaCovid19) {
        String url = null;

        // Read on every tap, so the choice of address follows the current app language.
        int lang = LocaleUtils.getLangInt(this);

        String name = categoriaCovid19.getCategoriaName();

        // Names are compared case-insensitively to strings resolved now; the first matching branch
        // wins, and a name matching none leaves url null so nothing opens.
        if (name.equalsIgnoreCase(getString(R.string.covid19))) {
            // Each branch picks one of two addresses depending on whether getLangInt returns
            // LANGUAGE_VA_INDEX.
            if (lang == Language.LANGUAGE_VA_INDEX) {
                url = "https://valenciacovid19val-valenciacovid19.hub.arcgis.com/";
            } else {
                url = "https://valenciacovid19-valenciacovid19.hub.arcgis.com/";
            }
        } else if (name.equalsIgnoreCase(getString(R.string.covid19_cerca_km))) {
            // This branch starts NearKmActivity with the name as its title and leaves url null, so
            // no tab is opened.
            startActivity(new Intent(this, NearKmActivity.class).putExtra("title", name));
        } else if (name.equalsIgnoreCase(getString(R.string.covid19_ciudad))) {
            if (lang == Language.LANGUAGE_VA_INDEX) {
                url = "https://coronavirus.dravafen.es/pages/quadres-de-ciutat";
            } else {
                url = "https://valenciacovid19-valenciacovid19.hub.arcgis.com/pages/cuadros-de-ciudad";
            }
        } else if (name.equalsIgnoreCase(getString(R.string.covid19_datos))) {
            if (lang == Language.LANGUAGE_VA_INDEX) {
                url = "https://coronavirus.dravafen.es/pages/dades-covid";
            } else {
                url = "https://valenciacovid19-valenciacovid19.hub.arcgis.com/pages/datos-covid";
            }
        } else if (name.equalsIgnoreCase(getString(R.string.covid19_recursos))) {
            if (lang == Language.LANGUAGE_VA_INDEX) {
                url = "https://coronavirus.dravafen.es/pages/recursos";
            } else {
                url = "https://valenciacovid19-valenciacovid19.hub.arcgis.com/pages/recursos";
            }
        } else if (name.equalsIgnoreCase(getString(R.string.covid19_actualidad))) {
            if (lang == Language.LANGUAGE_VA_INDEX) {
                url = "https://coronavirus.dravafen.es/#noticias";
            } else {
                url = "https://valenciacovid19-valenciacovid19.hub.arcgis.com/#noticias";
            }
        } else if (name.equalsIgnoreCase(getString(R.string.covid19_desescalada))) {
            if (lang == Language.LANGUAGE_VA_INDEX) {
                url = "https://coronavirus.dravafen.es/#desescalada";
            } else {
                url = "https://valenciacovid19-valenciacovid19.hub.arcgis.com/#desescalada";
            }
        } else if (name.equalsIgnoreCase(getString(R.string.covid19_cerca))) {
            if (lang == Language.LANGUAGE_VA_INDEX) {
                url = "https://coronavirus.dravafen.es/#prop";
            } else {
                url = "https://valenciacovid19-valenciacovid19.hub.arcgis.com/#prop";
            }
        } else if (name.equalsIgnoreCase(getString(R.string.covid19_servicios))) {
            if (lang == Language.LANGUAGE_VA_INDEX) {
                url = "https://coronavirus.dravafen.es/#info";
            } else {
                url = "https://valenciacovid19-valenciacovid19.hub.arcgis.com/#info";
            }
        }

        // Only the address branches reach here; the tab shows the page title, a share item, a
        // hiding URL bar and a back-arrow close icon.
        if (url != null) {
            // Se abre la URL en una pestaña personalizada del navegador
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.addDefaultShareMenuItem();
            builder.enableUrlBarHiding();
            // ORing in 0xff000000 sets the alpha byte to full, so the toolbar color is opaque
            // whatever alpha colorPrimary has.
            int colorInt =  0xff000000 | (getResources().getColor(R.color.colorPrimary));
            builder.setToolbarColor(colorInt);
            builder.setSecondaryToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back);
            builder.setCloseButtonIcon(icon);

            builder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(this, Uri.parse(url));
        }
    }

    /**
     * Static bridge from the click lambda to the private onItemClick; only the item is forwarded.
     */
    public static void dispatchItemClick(Covid19Activity covid19Activity, int position, Categorias item) {
        covid19Activity.onItemClick(item);
    }
}
