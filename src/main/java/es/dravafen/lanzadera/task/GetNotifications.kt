/*
 * Fetches notifications for a device and its subscribed channels, then keeps only those whose
 * channel id appears in the comma-separated channel list. An empty channel string returns a null
 * result at once, without any request.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.service.NotificationService
import es.dravafen.lanzadera.types.Notificacion
import java.io.IOException

class GetNotifications(context: Context, responseListener: AsyncTaskResponseListener<List<Notificacion>>) :
        BaseAsyncTask<GetNotifications.RequestValues, Void, List<Notificacion>, NotificationService>(context, responseListener) {

    @Throws(IOException::class)
    override fun executeInBackground(service: NotificationService, vararg args: RequestValues): ResponseValue<List<Notificacion>> {
        val subscribedChannels = args.first().channels
        val lastDate = args.first().start
        if (subscribedChannels.isEmpty()) {
            return ResponseValue(null)
        }
        // start is passed through unchanged as the third request argument.
        val response = service.getNotifications(args.first().deviceId, subscribedChannels, lastDate).execute()
        if (response.raw().isSuccessful) {
            //se filtra por los canales
            val responseBody = response.body()!!
            val finalResponse = ArrayList<Notificacion>()
            // The list is filtered again on the client. For channels "3,7", a notification on
            // channel 7 is kept, while one on channel 5 or with no channel is dropped.
            for (notification in responseBody) {//por cada notificacion
                val channelsFromUser = subscribedChannels.split(",")
                if (channelsFromUser.isEmpty()) {
                    continue
                }
                for (channelId in channelsFromUser) {//se busca en los canales a los que esta subscrito el usuario
                    // Each entry must parse as a long, so a list such as "3, 7" with a space makes
                    // parseLong throw NumberFormatException. The break keeps a notification from
                    // being added twice.
                    if (notification.canal != null && notification.canal?.idCanal == java.lang.Long.parseLong(channelId)) {
                        finalResponse.add(notification)
                        break
                    }
                }
            }
            return ResponseValue(finalResponse)
        } else {
            return getError(response.raw())
        }
    }


    override fun serviceClass(): Class<NotificationService> {
        return NotificationService::class.java
    }

    class RequestValues(var deviceId: String, var channels: String, var start: Int)
}
