/*
 * Declares Retrofit GET calls that return Facebook posts as FBPost objects and two Twitter feeds
 * as Tweet models from the Twitter SDK.
 */
package es.dravafen.lanzadera.service;

import com.twitter.sdk.android.core.models.Tweet;

import es.dravafen.lanzadera.types.FBPost;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RedesSocialesService {

    @GET("redesSociales/facebook")
    Call<List<FBPost>> getPosts();

    @GET("redesSociales/twitter")
    Call<List<Tweet>> getTweets();

    @GET("redesSociales/twitter/festes")
    Call<List<Tweet>> getTweetsFestes();
}
