/*
 * Declares one Retrofit GET call for the viaPublica/incidencias list, sending its argument as the
 * idDispositivo query parameter.
 */
package es.dravafen.lanzadera.service;

import es.dravafen.lanzadera.types.IncidenciaResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IncidencesService {

    @GET("viaPublica/incidencias")
    Call<List<IncidenciaResponse>> getIncidences(@Query("idDispositivo") String idDispositivo);
}
