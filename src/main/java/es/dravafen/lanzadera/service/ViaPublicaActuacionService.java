/*
 * Retrofit call that fetches the list of public-road works, with no parameters.
 */
package es.dravafen.lanzadera.service;

import es.dravafen.lanzadera.types.dto.ViaPublicaActuacionDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ViaPublicaActuacionService {

    @GET("viaPublica/actuaciones")
    Call<List<ViaPublicaActuacionDTO>> getViaPublicaActuaciones();
}
