/*
 * Fetches tweets from the social network service and returns the response body as it is, with no
 * mapping. A non-successful response is converted by getError.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import com.twitter.sdk.android.core.models.Tweet
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.service.RedesSocialesService
import java.io.IOException

class GetTweets(context: Context, responseListener: AsyncTaskResponseListener<List<Tweet>>) : BaseAsyncTask<Void, Void, List<Tweet>, RedesSocialesService>(context, responseListener) {

    @Throws(IOException::class)
    override fun executeInBackground(service: RedesSocialesService, vararg symbols: Void): ResponseValue<List<Tweet>> {
        // tweets is read as a property that yields the call, which is executed synchronously here;
        // the symbols arguments are ignored.
        val response = service.tweets.execute()
        if (response.raw().isSuccessful) {
            return ResponseValue(response.body())
        } else {
            return getError(response.raw())
        }
    }

    override fun serviceClass(): Class<RedesSocialesService> {
        return RedesSocialesService::class.java
    }
}
