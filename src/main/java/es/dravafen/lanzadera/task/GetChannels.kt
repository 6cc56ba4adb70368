/*
 * Fetches all channels offered to a device and marks as checked those that the device's own
 * subscription list contains. The two requests run one after the other on the task's thread.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.service.ChannelService
import es.dravafen.lanzadera.types.bo.ChannelBO
import es.dravafen.lanzadera.types.mapper.ChannelMapper

/**
 * Fetches the channels the server offers to this device.
 */
class GetChannels(context: Context, responseListener: AsyncTaskResponseListener<List<ChannelBO>>?) :
    BaseAsyncTask<GetChannels.RequestValues, Void, List<ChannelBO>, ChannelService>(context, responseListener) {

    class RequestValues(var idDispositivo: String?)

    override fun serviceClass(): Class<ChannelService> = ChannelService::class.java

    override fun executeInBackground(service: ChannelService, vararg params: RequestValues): ResponseValue<List<ChannelBO>> {
        val response = service.getChannels(params.first().idDispositivo).execute()
        // With a null device id, or a null body from the subscription call, nothing is marked.
        // This second request is made even when the first one failed.
        val mine = params.first().idDispositivo?.let { service.getChannelsDevice(it).execute().body() }.orEmpty().map { it.idCanal }
        // Example: offered ids 1, 2 and 3 with subscriptions [2] leave only channel 2 checked.
        return if (response.isSuccessful) ResponseValue(ChannelMapper.dtoToBo(response.body()).onEach { it.checked = it.id in mine }) else getError(response.raw())
    }
}
