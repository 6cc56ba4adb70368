/*
 * Declares one Retrofit GET call for ItinerarioResponse entries; the leading slash in its path
 * makes Retrofit resolve it from the host root, not the base URL's path.
 */
package es.dravafen.lanzadera.service;

import es.dravafen.lanzadera.types.ItinerarioResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SemanaSantaIntinerarioService {

    @GET("/lanzadera/ssmProcesiones/url")
    Call<List<ItinerarioResponse>> getItinerario();
}
