/*
 * Looks up a section URL by name. fetchSeccionUrl starts an AsyncTask that calls
 * FallasService.getSeccionesUrl synchronously in the background and takes the first section whose
 * name matches. It chooses the Valencian URL when the language index is LANGUAGE_VA_INDEX and the
 * Spanish URL otherwise. onPostExecute, on the main thread, passes a non-empty URL to the listener
 * or calls onError.
 */
package es.dravafen.lanzadera.utils;

import android.app.Activity;
import android.os.AsyncTask;

import es.dravafen.lanzadera.cliente.LanzaderaRestAdapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.service.FallasService;
import es.dravafen.lanzadera.types.Seccion;

import java.io.IOException;
import java.util.List;

public class SeccionServiceUtil {

    private String seccionUrlFromService;

    public static void fetchSeccionUrl(Activity activity, String nombreSeccion, SeccionUrlListener listener) {
        new GetSeccionesUrlTask(activity, listener, nombreSeccion).execute();
    }

    public interface SeccionUrlListener {

        void onSeccionUrlFetched(String url);

        void onError();
    }

    public static class GetSeccionesUrlTask extends AsyncTask<Void, Void, String> {

        private Activity activity;
        private SeccionUrlListener listener;
        private String nombreSeccion;

        @Override
        public String doInBackground(Void... params) {
            FallasService fallasService = LanzaderaRestAdapter.build(activity).create(FallasService.class);

            String url = null;
            try {
                // A null body, such as from an unsuccessful response, leaves url null and ends in
                // onError.
                List<Seccion> secciones = fallasService.getSeccionesUrl().execute().body();

                if (secciones != null) {
                    for (Seccion seccion : secciones) {
                        // Exact, case-sensitive match; the loop stops at the first matching
                        // section.
                        if (nombreSeccion.equals(seccion.getSeccion())) {
                                // Every language other than Valencian, English included, gets the
                                // Spanish URL.
                                if(LocaleUtils.getLangInt(activity) == Language.LANGUAGE_VA_INDEX){
                                    url = seccion.getUrlVa();
                                }else{
                                    url = seccion.getUrlEs();
                                }

                            break;
                        }
                    }
                }
            } catch (IOException e) {
                // A network failure also leaves url null, so the listener receives onError.
                e.printStackTrace();
            }
            return url;

        }

        @Override
        public void onPostExecute(String url) {
            // A matching section with an empty URL is reported as an error, just like no match.
            if (url != null && !url.isEmpty()) {
                listener.onSeccionUrlFetched(url);
            } else {
                listener.onError();
            }
        }

        public GetSeccionesUrlTask(Activity activity, SeccionUrlListener listener, String nombreSeccion) {
            this.activity = activity;
            this.listener = listener;
            this.nombreSeccion = nombreSeccion;
        }
    }
}
