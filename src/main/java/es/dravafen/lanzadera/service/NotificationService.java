/*
 * Fetches notifications for a device id, a canales string and an integer inicio, all sent as query
 * parameters.
 */
package es.dravafen.lanzadera.service;

import es.dravafen.lanzadera.types.Notificacion;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NotificationService {

    @GET("notificaciones")
    Call<List<Notificacion>> getNotifications(@Query("idDispositivo") String idDispositivo, @Query("canales") String canales, @Query("inicio") int inicio);
}
