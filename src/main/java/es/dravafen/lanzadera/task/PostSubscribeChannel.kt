/*
 * Subscribes the device to a channel on the server and mirrors the subscription in the local
 * channel table. executeInBackground uses only the first RequestValues. After a successful call it
 * either re-inserts the stored channel or builds a new ChannelDB from the server's channel list,
 * then returns ResponseValue(true). A failed HTTP call is turned into an error by getError.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.service.ChannelService
import es.dravafen.lanzadera.types.Canal
import es.dravafen.lanzadera.types.db.ChannelDB
import es.dravafen.lanzadera.types.db.repository.ChannelRepository
import es.dravafen.lanzadera.utils.Preferences
import retrofit2.Response

class PostSubscribeChannel(val context: Context, responseListener: AsyncTaskResponseListener<Boolean>? = null) : BaseAsyncTask<PostSubscribeChannel.RequestValues, Void, Boolean, ChannelService>(context, responseListener) {
    /**
     * queries defaults to an empty map and is passed as-is to subscribeChannel.
     */
    class RequestValues(var deviceId: String, var channelId: Long, var queries: Map<String, String> = HashMap())

    private val channelRepository = ChannelRepository(context)

    override fun serviceClass(): Class<ChannelService> {
        return ChannelService::class.java
    }

    override fun executeInBackground(service: ChannelService, vararg params: RequestValues): ResponseValue<Boolean> {
        val resultado: Response<*> = service.subscribeChannel(params.first().deviceId, params.first().channelId, params.first().queries).execute()
        // Success is judged only by the HTTP status; the subscribe response body is not read.
        return if (resultado.raw().isSuccessful) {
            val channelInserted = channelRepository.getChannelById(params.first().channelId)

            if (channelInserted == null) {
                val idDevice = Preferences.getIdDispositivo(context)
                val notifications_response: Response<*> = service.getChannels(idDevice).execute()
                // If the channel list request fails or lacks this channel, filterChannel is null
                // and the row is stored with only its id, with all names and the type null.
                val filterChannel = if (notifications_response.raw().isSuccessful) {
                    val responseList: List<Canal>? = notifications_response.body() as List<Canal>?
                    responseList?.firstOrNull { it.idCanal == params.first().channelId }
                } else null

                val newChannelInserted = ChannelDB(params.first().channelId, filterChannel?.nombre, filterChannel?.nombreVa, filterChannel?.nombreEn,  filterChannel?.tipo)
                channelRepository.insert(newChannelInserted)
            } else
                channelRepository.insert(channelInserted)

            ResponseValue(true)
        } else
            getError(resultado.raw())
    }
}
