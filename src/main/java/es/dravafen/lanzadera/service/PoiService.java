/*
 * Retrofit calls that fetch the point list for a device id and the radio settings for points.
 */
package es.dravafen.lanzadera.service;

import es.dravafen.lanzadera.types.dto.PoiDTO;
import es.dravafen.lanzadera.types.dto.RadioDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PoiService {

    @GET("pois")
    Call<List<PoiDTO>> getPois(@Query("idDispositivo") String idDispositivo);

    @GET("pois/radio")
    Call<RadioDTO> getRadioPois();
}
