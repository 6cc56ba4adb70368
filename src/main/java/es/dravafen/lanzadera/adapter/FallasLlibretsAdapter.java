/*
 * Lists the llibret categories as icon cards and opens the matching booklet link on tap. Every
 * bind starts section-list fetches from the web service. The GetSeccionesUrl declared here stores
 * the gran and infantil booklet URLs in static fields shared by all instances, choosing the
 * Valencian or Spanish URL by the app language. A tap compares the card's name with two string
 * resources to pick which stored URL to open, then notifies any registered click listener. Until a
 * fetch succeeds the URLs stay empty and a tap opens nothing.
 */
package es.dravafen.lanzadera.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.BaseActivity;
import es.dravafen.lanzadera.cliente.LanzaderaRestAdapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.service.FallasService;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.types.Seccion;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FallasLlibretsAdapter extends RecyclerView.Adapter<MainViewHolder> {

    /**
     * Empty until onPostExecute sets them; they are static, so a value fetched by one instance is
     * seen by every adapter.
     */
    private static String llibretGranUrl = "";
    private static String llibretInfantilUrl = "";
    private FallasAdapter.OnItemClickListener mOnItemClickListener;

    private final Activity mActivity;
    private final ArrayList<Categorias> items;

    public FallasLlibretsAdapter(Activity activity, ArrayList<Categorias> itemsList) {
        mActivity = activity;
        items = itemsList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.activity_matrix_child, parent, false);
        return new MainViewHolder(view, Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final MainViewHolder holder, final int position) {

        final Categorias categoria = items.get(position);
        holder.appText.setText(categoria.getCategoriaName());

        Drawable icon = AppCompatResources.getDrawable(mActivity, categoria.getCategoriaIconM());
        holder.appIcon.setImageTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.black)));
        holder.appIcon.setImageDrawable(icon);

        // Each bind starts two fetches, one with FallasAdapter's task and one with this class's,
        // which fills the URLs read on click.
        FallasAdapter.GetSeccionesUrl task2 = new FallasAdapter.GetSeccionesUrl(mActivity);
        task2.execute();

        GetSeccionesUrl task = new GetSeccionesUrl(mActivity);
        task.execute();

        holder.cardApp.setOnClickListener(view -> onCardClick(categoria, position, view));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class GetSeccionesUrl extends AsyncTask<Void, Void, List<Seccion>> {

        private Activity fallasActivity;

        public GetSeccionesUrl(Activity activity) {
            fallasActivity = activity;
        }

        /**
         * Runs off the main thread; an IOException is printed and turned into null so
         * onPostExecute can return early, and a null body takes the same path.
         */
        @Override
        public List<Seccion> doInBackground(Void... voids) {
            FallasService webService = LanzaderaRestAdapter.build(fallasActivity).create(FallasService.class);
            try {
                return webService.getSeccionesUrl().execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(List<Seccion> secciones) {
            // the request failed
            if (secciones == null) {
                return;
            }
            // Sections are matched by exact name and all others are ignored; if a name appears
            // twice, the later entry's URL wins.
            for (Seccion seccion : secciones) {
                if ("Llibret falla municipal gran".equals(seccion.getSeccion())) {
                    if (LocaleUtils.getLangInt(fallasActivity) == Language.LANGUAGE_VA_INDEX) {
                        //valencian
                        setLlibretGranUrl(seccion.getUrlVa());
                    } else {
                        //spanish and rest languages
                        setLlibretGranUrl(seccion.getUrlEs());
                    }
                } else if ("Llibret falla municipal infantil".equals(seccion.getSeccion())) {
                    if (LocaleUtils.getLangInt(fallasActivity) == Language.LANGUAGE_VA_INDEX) {
                        //valencian
                        setLlibretInfantilUrl(seccion.getUrlVa());
                    } else {
                        //spanish and rest languages
                        setLlibretInfantilUrl(seccion.getUrlEs());
                    }
                }
            }
        }
    }

    private void onCardClick(Categorias categoria, int position, View view) {
        handleCardClick(categoria, position, view);
    }

    /**
     * Names are compared with the current locale's string resources, so a card matches only if it
     * was built from those same resources. A tap that comes before the fetch completes finds an
     * empty URL and opens nothing, but it still reaches the listener.
     */
    private void handleCardClick(Categorias categoria, int position, View view) {
        String name = categoria.getCategoriaName();
        if (name.equals(mActivity.getString(R.string.fallas_llibrets_gran))) {
            Log.d("llibret gran", "" + llibretGranUrl);
            if (!Objects.equals(llibretGranUrl, "")) {
                Utils.openUrl((BaseActivity) mActivity, llibretGranUrl);
            }
        } else if (name.equals(mActivity.getString(R.string.fallas_llibrets_infantil))) {
            if (!Objects.equals(llibretInfantilUrl, "")) {
                Utils.openUrl((BaseActivity) mActivity, llibretInfantilUrl);
            }
        }

        // The listener runs after any URL is opened, whether or not a link matched.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, categoria);
        }
    }

    public static void setLlibretGranUrl(String url) {
        llibretGranUrl = url;
    }

    public static void setLlibretInfantilUrl(String url) {
        llibretInfantilUrl = url;
    }

    /**
     * Takes FallasAdapter's listener type, so callers pass that interface and not the one nested
     * below.
     */
    public void setOnItemClickListener(FallasAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, Categorias categoria);
    }

}
