/*
 * Declares one Retrofit GET call for the semanaSantaMarinera event list, sending lang as a query
 * parameter.
 */
package es.dravafen.lanzadera.service;

import es.dravafen.lanzadera.types.Evento;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SemanaSantaAgendaService {

    @GET("semanaSantaMarinera/eventos")
    Call<List<Evento>> getEventos(@Query("lang") String lang);
}
