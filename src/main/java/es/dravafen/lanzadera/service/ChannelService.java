/*
 * Retrofit calls for notification channels, with paths relative to the client's base URL.
 * getChannels lists the channels offered for a device id, and getChannelsDevice lists that
 * device's subscriptions. The three calls on dispositivos/{id}/canales/{idCanal} subscribe with
 * query options, subscribe with a custom body, or unsubscribe. The subscribe and unsubscribe calls
 * return a Resultado.
 */
package es.dravafen.lanzadera.service;

import es.dravafen.lanzadera.entity.Resultado;
import es.dravafen.lanzadera.types.Canal;
import es.dravafen.lanzadera.types.dto.CustomNotificationBodyDto;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ChannelService {

    @GET("canales")
    Call<List<Canal>> getChannels(@Query("idDispositivo") String idDispositivo);

    @GET("dispositivos/{id}/canales")
    Call<List<Canal>> getChannelsDevice(@Path("id") String idDispositivo);

    @POST("dispositivos/{id}/canales/{idCanal}")
    Call<Resultado> subscribeChannel(@Path("id") String idDispositivo, @Path("idCanal") long idCanal, @QueryMap Map<String, String> queries);

    @POST("dispositivos/{id}/canales/{idCanal}/personalizado")
    Call<Resultado> subscribeChannelCustom(@Path("id") String idDispositivo, @Path("idCanal") long idCanal, @Body CustomNotificationBodyDto body);

    @DELETE("dispositivos/{id}/canales/{idCanal}")
    Call<Resultado> unsubscribeChannel(@Path("id") String idDispositivo, @Path("idCanal") long idCanal);
}
