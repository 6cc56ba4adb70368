/*
 * Downloads the pois registered for this device, using the id stored in Preferences, and maps the
 * successful body to PoiBO objects with PoiMapper.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.service.PoiService
import es.dravafen.lanzadera.types.bo.PoiBO
import es.dravafen.lanzadera.types.mapper.PoiMapper
import es.dravafen.lanzadera.utils.Preferences
import java.io.IOException

class GetPois(
    val context: Context,
    responseListener: AsyncTaskResponseListener<List<PoiBO>>? = null
) : BaseAsyncTask<Void, Void, List<PoiBO>, PoiService>(context, responseListener) {

    @Throws(IOException::class)
    override fun executeInBackground(service: PoiService, vararg args: Void): ResponseValue<List<PoiBO>> {
        val device = Preferences.getIdDispositivo(context)
        // If no device id is stored, this throws a NullPointerException before any request is
        // made.
        val response = service.getPois(device!!).execute()
        if (response.raw().isSuccessful) {
            return ResponseValue(PoiMapper.dtoToBo(response.body()))
        } else {
            return getError(response.raw())
        }

    }

    override fun serviceClass(): Class<PoiService> {
        return PoiService::class.java
    }
}
