/*
 * Subscribes the device to a channel with a custom notification body and stores the channel
 * locally when the server accepts. Success needs a 2xx status, a Resultado body and a null or
 * blank error. In that case the local row is re-inserted if present, or built from the server's
 * channel list. Otherwise the task returns false with an ErrorDTO holding the HTTP code and the
 * server's error text.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.entity.Resultado
import es.dravafen.lanzadera.service.ChannelService
import es.dravafen.lanzadera.types.Canal
import es.dravafen.lanzadera.types.db.ChannelDB
import es.dravafen.lanzadera.types.db.repository.ChannelRepository
import es.dravafen.lanzadera.types.dto.CustomNotificationBodyDto
import es.dravafen.lanzadera.types.dto.ErrorDTO
import es.dravafen.lanzadera.utils.Preferences
import retrofit2.Response

class PostSubscribeCustomChannel(val context: Context, responseListener: AsyncTaskResponseListener<Boolean>? = null) : BaseAsyncTask<PostSubscribeCustomChannel.RequestValues, Void, Boolean, ChannelService>(context, responseListener) {
    class RequestValues(var deviceId: String, var channelId: Long, var body: CustomNotificationBodyDto)

    private val channelRepository = ChannelRepository(context)

    override fun serviceClass(): Class<ChannelService> {
        return ChannelService::class.java
    }

    override fun executeInBackground(service: ChannelService, vararg params: RequestValues): ResponseValue<Boolean> {
        val resultado: Response<*> = service.subscribeChannelCustom(params.first().deviceId, params.first().channelId, params.first().body).execute()

        // The body is cast to Resultado and may be null, as Retrofit gives no body on a non-2xx
        // response; the error branch then carries a null message.
        val result = resultado.body() as Resultado?
        return if (resultado.raw().isSuccessful && result != null && (result.error == null || result.error.isNullOrBlank())) {
            val channelInserted = channelRepository.getChannelById(params.first().channelId)

            if (channelInserted == null) {
                val idDevice = Preferences.getIdDispositivo(context)
                val notifications_response: Response<*> = service.getChannels(idDevice).execute()
                val filterChannel = if (notifications_response.raw().isSuccessful) {
                    val responseList: List<Canal>? = notifications_response.body() as List<Canal>?
                    responseList?.firstOrNull { it.idCanal == params.first().channelId }
                } else null

                // When the channel list fails or omits this id, names and type stay null and only
                // the id is stored.
                val newChannelInserted = ChannelDB(params.first().channelId, filterChannel?.nombre, filterChannel?.nombreVa, filterChannel?.nombreEn,  filterChannel?.tipo)
                channelRepository.insert(newChannelInserted)
            } else
                channelRepository.insert(channelInserted)

            ResponseValue(true)
        } else
            ResponseValue(false, ErrorDTO(resultado.raw().code, result?.error))
    }
}
