/*
 * Retrofit calls for nearby points of interest. They read all service configurations or one by id,
 * and fetch a service's points around integer latitude and longitude path values, with language,
 * options and radius as query parameters.
 */
package es.dravafen.lanzadera.service;

import es.dravafen.lanzadera.entity.PuntoInteres;
import es.dravafen.lanzadera.entity.PuntoInteresConfig;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NearService {

    @GET("cerca/configuracion")
    Call<List<PuntoInteresConfig>> getConfigs();

    @GET("cerca/configuracion/{servicio}")
    Call<PuntoInteresConfig> getConfig(@Path("servicio") String serviceId);

    @GET("cerca/{servicio}/{lat}/{lon}")
    Call<List<PuntoInteres>> getPois(@Path("servicio") String serviceId, @Path("lat") int latE6, @Path("lon") int lonE6,
                                     @Query("lang") String lang, @Query("opciones") String options, @Query("radio") int radius);
}
