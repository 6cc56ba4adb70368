/*
 * Declares one Retrofit GET call that puts web into the path, adds lang as a query parameter and
 * returns the body as a String.
 */
package es.dravafen.lanzadera.service;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UrlService {

    @GET("url/{web}")
    Call<String> getUrl(@Path("web") String web, @Query("lang") String lang);
}
