/*
 * Fetches the radio pois, which need no device id and no arguments, and maps the successful body
 * into a single RadioBO through RadioMapper. Other HTTP responses become an error result via
 * getError.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.service.PoiService
import es.dravafen.lanzadera.types.bo.RadioBO
import es.dravafen.lanzadera.types.mapper.RadioMapper
import java.io.IOException

class GetRadioPois(
    context: Context,
    responseListener: AsyncTaskResponseListener<RadioBO>? = null
) : BaseAsyncTask<Void, Void, RadioBO, PoiService>(context, responseListener) {

    @Throws(IOException::class)
    override fun executeInBackground(service: PoiService, vararg args: Void): ResponseValue<RadioBO> {
        // The call runs synchronously, so it belongs on the task's background path.
        val response = service.getRadioPois().execute()
        if (response.raw().isSuccessful) {
            return ResponseValue(RadioMapper.dtoToBo(response.body()))
        } else {
            return getError(response.raw())
        }
    }

    override fun serviceClass(): Class<PoiService> {
        return PoiService::class.java
    }
}
