/*
 * Fetches the channels one device is subscribed to, through getChannelsDevice.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.service.ChannelService
import es.dravafen.lanzadera.types.Canal

/**
 * Fetches the channels this device is subscribed to.
 */
class GetChannelsDevice(context: Context, responseListener: AsyncTaskResponseListener<List<Canal>>?) :
    BaseAsyncTask<GetChannelsDevice.RequestValues, Void, List<Canal>, ChannelService>(context, responseListener) {

    class RequestValues(var idDispositivo: String)

    override fun serviceClass(): Class<ChannelService> = ChannelService::class.java

    override fun executeInBackground(service: ChannelService, vararg params: RequestValues): ResponseValue<List<Canal>> {
        // Only the first parameter set is used. With none, first throws, and the base class
        // reports that as error -1.
        val response = service.getChannelsDevice(params.first().idDispositivo).execute()
        // A successful response with no body gives an empty list instead of null.
        return if (response.isSuccessful) ResponseValue(response.body() ?: emptyList()) else getError(response.raw())
    }
}
