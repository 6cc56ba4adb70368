/*
 * Declares Retrofit calls that all act on one id under the emivasa path: read its notifications,
 * delete it, post an EmivasaSuscripcion body, and fetch a URL wrapped in ResultadoDatos. Each
 * method returns an unexecuted Call that the caller must execute or enqueue.
 */
package es.dravafen.lanzadera.service;

import es.dravafen.lanzadera.entity.EmivasaSuscripcion;
import es.dravafen.lanzadera.entity.Resultado;
import es.dravafen.lanzadera.entity.ResultadoDatos;
import es.dravafen.lanzadera.types.Notificacion;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface EmivasaService {

    @GET("emivasa/{id}/notificaciones")
    Call<List<Notificacion>> getNotificaciones(@Path("id") String id);

    @DELETE("emivasa/{id}")
    Call<Resultado> anular(@Path("id") String id);

    @POST("emivasa/{id}")
    Call<Resultado> suscribir(@Path("id") String id, @Body EmivasaSuscripcion emivasaSuscripcion);

    @GET("emivasa/{id}/url")
    Call<ResultadoDatos<String>> getUrl(@Path("id") String id);

}
