/*
 * Declares a single Retrofit GET call that fetches the list of Fiesta objects.
 */
package es.dravafen.lanzadera.service;

import es.dravafen.lanzadera.types.Fiesta;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {
    @GET("fiestas")
    Call<List<Fiesta>> getFiestasData();
}
