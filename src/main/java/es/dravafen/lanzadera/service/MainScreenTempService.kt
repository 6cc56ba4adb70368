/*
 * Fetches the weather from a caller-given URL, and returns the body directly.
 */
package es.dravafen.lanzadera.service

import es.dravafen.lanzadera.types.Weather
import retrofit2.http.GET
import retrofit2.http.Url

interface MainScreenTempService {
    @GET
    suspend fun getTemp(@Url url: String): Weather
}
