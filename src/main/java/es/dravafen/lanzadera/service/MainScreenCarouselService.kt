/*
 * Fetches carousel items from one path segment, which Retrofit URL-encodes. It returns the body
 * directly.
 */
package es.dravafen.lanzadera.service

import es.dravafen.lanzadera.types.CarouselItem
import retrofit2.http.GET
import retrofit2.http.Path

interface MainScreenCarouselService {
    @GET("{path}")
    suspend fun getCarouselItems(@Path("path") path: String): List<CarouselItem>
}
