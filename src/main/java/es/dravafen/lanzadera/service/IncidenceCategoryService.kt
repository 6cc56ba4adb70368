/*
 * Fetches the incidence categories from a full URL passed by the caller, and returns the raw
 * Response.
 */
package es.dravafen.lanzadera.service

import es.dravafen.lanzadera.types.IncidenceCategory
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface IncidenceCategoryService {
    @GET
    suspend fun getIncedenceCategories(@Url url: String): Response<List<IncidenceCategory>>
}
