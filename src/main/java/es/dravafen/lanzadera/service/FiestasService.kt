/*
 * Fetches the list of fiestas from a caller-given URL, and returns the raw Response.
 */
package es.dravafen.lanzadera.service

import es.dravafen.lanzadera.types.Fiesta
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface FiestasService {
    @GET
    suspend fun getFiestas(@Url url: String): Response<List<Fiesta>>
}
