/*
 * Fetches the world time from a full URL given by the caller, and returns the raw Response.
 */
package es.dravafen.lanzadera.service

import es.dravafen.lanzadera.types.WorldTimeApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface CurrentDateService {
    @GET
    suspend fun getWorldTime(@Url url: String): Response<WorldTimeApiResponse>
}
