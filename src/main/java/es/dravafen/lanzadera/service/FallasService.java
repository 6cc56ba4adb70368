/*
 * Declares Retrofit GET calls for events filtered by a lang query parameter, and for carteles and
 * section-URL lists that take no parameters.
 */
package es.dravafen.lanzadera.service;

import es.dravafen.lanzadera.types.Cartel;
import es.dravafen.lanzadera.types.Evento;
import es.dravafen.lanzadera.types.Seccion;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FallasService {

    @GET("fallas/eventos")
    Call<List<Evento>> getEventos(@Query("lang") String lang);

    @GET("carteles")
    Call<List<Cartel>> getCarteles();

    @GET("seccionesURL")
    Call<List<Seccion>> getSeccionesUrl();
}
