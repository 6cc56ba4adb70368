/*
 * Unsubscribes the device from a channel and removes the channel from the local table. Only the
 * first RequestValues is used. Success requires a 2xx status and a Resultado without error text.
 * Otherwise the result is false with an ErrorDTO carrying the HTTP code and that text.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.entity.Resultado
import es.dravafen.lanzadera.service.ChannelService
import es.dravafen.lanzadera.types.db.repository.ChannelRepository
import es.dravafen.lanzadera.types.dto.ErrorDTO
import retrofit2.Response

class PostUnsubscribeChannel(context: Context, responseListener: AsyncTaskResponseListener<Boolean>? = null) : BaseAsyncTask<PostUnsubscribeChannel.RequestValues, Void, Boolean, ChannelService>(context, responseListener) {
    class RequestValues(var deviceId: String, var channelId: Long)

    private val channelRepository = ChannelRepository(context)

    override fun serviceClass(): Class<ChannelService> {
        return ChannelService::class.java
    }

    override fun executeInBackground(service: ChannelService, vararg params: RequestValues): ResponseValue<Boolean> {
        val resultado: Response<*> = service.unsubscribeChannel(params.first().deviceId, params.first().channelId).execute()

        val result = resultado.body() as Resultado?
        return if (resultado.raw().isSuccessful && result != null && (result.error == null || result.error.isNullOrBlank())) {
            // The local row is removed only after the server confirms, so a failed call leaves the
            // local subscription in place.
            val channelInserted = channelRepository.getChannelById(params.first().channelId)
            channelRepository.delete(channelInserted)

            ResponseValue(true)
        } else
            ResponseValue(false, ErrorDTO(resultado.raw().code, result?.error))
    }
}
