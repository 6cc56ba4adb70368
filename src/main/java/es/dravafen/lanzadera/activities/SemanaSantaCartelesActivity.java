package es.dravafen.lanzadera.activities;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.FallasCartelesAdapter;
import es.dravafen.lanzadera.cliente.LanzaderaRestAdapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.service.FallasService;
import es.dravafen.lanzadera.types.Cartel;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows the Semana Santa posters in a grid. The title and the action bar color come from the
 * "title" and "color" intent extras.
 */
public class SemanaSantaCartelesActivity extends BaseActivity {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * This static list is separate from the one in SemanaSantaAgendaActivity.
     */
    private static List<String> categoriasUrl = new ArrayList<>();
    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_semana_santa_carteles);
        // The title is null when the "title" extra is absent.
        setTitle(getIntent().getStringExtra("title"));
        mRecyclerView = findViewById(R.id.recyclerView);

        setUpRecyclerView();
    }

    //getters

    public static List<String> getCategoriasUrl() {
        return categoriasUrl;
    }

    public static RecyclerView getRecyclerView(SemanaSantaCartelesActivity semanaSantaCartelesActivity) {
        return semanaSantaCartelesActivity.mRecyclerView;
    }
    /**
     * Si el recyclerview todavía no tiene adapter, se obtienen los carteles en un hilo secundario
     * y al terminar se crea un nuevo adapter con sus imágenes. Si ya lo tiene, se refrescan sus
     * items con la animación del layout.
     */
    private void setUpRecyclerView() {
        if (mRecyclerView.getAdapter() == null) { //El adapter es null y por tanto no se puede obtener los items
            new GetCarteles(this).execute();
        } else { //El adapter y por tanto sus items ya están creados
            // Reuse path: the existing items are redrawn with the layout animation instead of
            // being fetched again.
            LayoutAnimationController animation =
                    AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation);
            mRecyclerView.setLayoutAnimation(animation);
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mRecyclerView.scheduleLayoutAnimation();
        }
    }


    @Override
    public void setActionBar() {
        super.setActionBar();
        // Callers must put a color resource id in the "color" extra, because -1 is not a resource
        // id.
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getApplicationContext().getResources().getColor(
                        getIntent().getIntExtra("color", android.R.color.white))));
    }
    /**
     * Obtiene desde el servicio los carteles de Semana Santa en segundo plano mediante un AsyncTask
     * y luego los muestra en el recyclerview.
     */

    public class GetCarteles extends AsyncTask<Void, Void, List<Cartel>> {

        private Activity semanaSantaActivity;

        public GetCarteles(final Activity activity) {
            this.semanaSantaActivity = activity;
        }

        @Override
        public List<Cartel> doInBackground(final Void... params) {
            FallasService fallasService =
                    LanzaderaRestAdapter.build(semanaSantaActivity).create(FallasService.class);
            try {

                Call<List<Cartel>> call = fallasService.getCarteles();
                Response<List<Cartel>> response = call.execute();

                // Retrofit returns a null body for a non-2xx response, and onPostExecute then
                // returns without building the grid.
                return response.body();

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(final List<Cartel> carteles) {

            // La lista es null cuando falló la petición al servicio
            if (carteles == null) {
                return;
            }

            getCategoriasUrl().clear(); // the list is static: a new visit starts it again
            for (Cartel cartel:carteles) {
                // Only "SSM" posters are kept. When getLangInt returns LANGUAGE_VA_INDEX, the Va
                // URL is used; otherwise the Es URL.
                if ("SSM".equals(cartel.getFiesta()))
                    if (LocaleUtils.getLangInt(semanaSantaActivity) == Language.LANGUAGE_VA_INDEX)
                        getCategoriasUrl().add(cartel.getCartelVa());
                    else
                        getCategoriasUrl().add(cartel.getCartelEs());
            }

            String[] imagenes = getCategoriasUrl().toArray(new String[0]);
            FallasCartelesAdapter adapter = new FallasCartelesAdapter(semanaSantaActivity, imagenes);

            LayoutAnimationController animation =
                    AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation);
            // The animation is set before the adapter, so the first fill of the grid is animated.
            getRecyclerView(SemanaSantaCartelesActivity.this).setLayoutAnimation(animation);

            getRecyclerView(SemanaSantaCartelesActivity.this).setLayoutManager(
                    new GridLayoutManager(getApplicationContext(), Utils.calculateNoOfColumns()));
            getRecyclerView(SemanaSantaCartelesActivity.this).setAdapter(adapter);
        }
    }
}
