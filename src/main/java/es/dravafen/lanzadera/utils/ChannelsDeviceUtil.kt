/*
 * Keeps the device's local channel table in step with the server's channel list and sends
 * subscribe and unsubscribe requests for this device. Every public request method first reads the
 * device id from Preferences and returns silently when it is absent. Otherwise it starts an
 * asynchronous task whose callbacks forward to the caller's optional listener and usually show a
 * Snackbar on the given view. Synchronisation inserts the fetched channels first and then deletes
 * stale local rows.
 */
package es.dravafen.lanzadera.utils

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.google.android.material.snackbar.Snackbar
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.contract.OnChannelSubscribedListener
import es.dravafen.lanzadera.contract.OnChannelUnsubscribedListener
import es.dravafen.lanzadera.task.GetChannelsDevice
import es.dravafen.lanzadera.task.GetChannelsDeviceDatabase
import es.dravafen.lanzadera.task.PostSubscribeChannel
import es.dravafen.lanzadera.task.PostSubscribeCustomChannel
import es.dravafen.lanzadera.task.PostUnsubscribeChannel
import es.dravafen.lanzadera.types.Canal
import es.dravafen.lanzadera.types.bo.FieldBO
import es.dravafen.lanzadera.types.db.ChannelDB
import es.dravafen.lanzadera.types.db.repository.ChannelRepository
import es.dravafen.lanzadera.types.dto.CustomNotificationBodyDto
import es.dravafen.lanzadera.types.dto.CustomNotificationBodyFieldDto
import es.dravafen.lanzadera.types.mapper.ChannelMapper

class ChannelsDeviceUtil {

    companion object {

        /**
         * Limpia todos los canales existentes que no esten en la lista de canales
         * @param channelRepository base de datos local de canales
         * @param canals lista de canales con el stock actualizado del motor de notificaciones
         */
        private fun removeUselessChannels(channelRepository: ChannelRepository, canals: List<Canal>?, dbChannels: List<ChannelDB>?) {
            // A null dbChannels deletes nothing, while a null canals makes every lookup miss, so
            // every local row is deleted. For example, local ids 1, 2, 3 against fetched ids 1, 3
            // delete only row 2.
            dbChannels?.forEach { channelDb ->
                val channel = canals?.firstOrNull { channelDb.id == it.idCanal }
                if (channel == null) {
                    channelRepository.delete(channelDb)
                }
            }
        }

        /**
         * Actualiza todos los canales de la app que estan en la lista de canales obtenida
         * @param channelRepository base de datos local de canales
         * @param canals lista de canales con el stock actualizado del motor de notificaciones
         */
        private fun updateChannels(channelRepository: ChannelRepository, vararg canals: Canal) {
            // The vararg array is turned into a list so the whole batch goes to the repository in
            // one insert call.
            channelRepository.insert(ChannelMapper.dtotoDb(canals.toList()))
        }

        /**
         * Fields and values are paired by position, so values must have at least as many entries
         * as registerFields, or values[index] throws. Extra values are ignored. For example,
         * fields [name, phone] with values ["Ana", "600"] give two entries: name paired with "Ana"
         * and phone with "600". A null field list yields an empty array.
         */
        @JvmStatic
        fun createBodyRequestCustomNotification(registerFields: List<FieldBO>?, values: List<String>): CustomNotificationBodyDto {
            val list = mutableListOf<CustomNotificationBodyFieldDto>()

            registerFields?.forEachIndexed { index, it ->
                list.add(CustomNotificationBodyFieldDto(it.key, it.label, it.labelVa, values[index]))
            }

            return CustomNotificationBodyDto(list.toTypedArray())

        }

        /**
         * Actualiza el stock de canales de la app de Lanzadera y del dispositivo
         */
        @JvmStatic
        fun setupChannelsDevice(appContext: Context, listener: ChannelsDeviceListener?) {
            // Without a stored device id nothing is requested and the listener is never called.
            val idDispositivo = Preferences.getIdDispositivo(appContext) ?: return
            val channelRepository = ChannelRepository(appContext)

            GetChannelsDevice(appContext,
                    object : AsyncTaskResponseListener<List<Canal>> {
                        override fun onSuccess(result: List<Canal>) {
                            // The local database is updated off the calling thread
                            Thread {
                                // Inserting before reading the database back means the freshly
                                // fetched channels are among the rows compared, so only local
                                // channels missing from the server list are removed.
                                updateChannels(channelRepository, *result!!.toTypedArray())
                                removeUselessChannels(channelRepository, result, GetChannelsDeviceDatabase(appContext, channelRepository).executeSynchronously())
                                // The listener runs on this background thread, not the one that
                                // started the request, so it must not touch views directly.
                                listener?.onSuccess()
                            }.start()
                        }

                        // Fetch failures are swallowed and the listener has no error callback, so
                        // the caller gets no signal when synchronisation fails.
                        override fun onError(error: String?) {}
                    })
                    .execute(GetChannelsDevice.RequestValues(idDispositivo))
        }

        /**
         * The default queries map is a new empty HashMap on each call. The listener is notified
         * before the Snackbar in both outcomes.
         */
        @JvmStatic
        fun subscribeChannel(context: Context, channelId: Long, view: View, queries: MutableMap<String, String> = HashMap(), listener: OnChannelSubscribedListener? = null) {
            val idDispositivo = Preferences.getIdDispositivo(context) ?: return

            PostSubscribeChannel(context,
                    object : AsyncTaskResponseListener<Boolean> {
                        override fun onSuccess(result: Boolean) {
                            listener?.onSuccess()
                            Snackbar.make(view, context.getString(R.string.emivasa_suscrito), Snackbar.LENGTH_LONG).show()
                        }

                        override fun onError(error: String?) {
                            listener?.onError()
                            Snackbar.make(view, context.getString(R.string.subscribe_notification_error), Snackbar.LENGTH_LONG).show()
                        }
                    })
                    .execute(PostSubscribeChannel.RequestValues(idDispositivo, channelId, queries))
        }

        /**
         * Only the error path restores the form: it hides the loader, resets the button text and
         * makes the button clickable again. On success the caller's listener must handle the
         * button and loader itself.
         */
        @JvmStatic
        fun subscribeCustomNotification(context: Context, view: View, channelId: Long, body: CustomNotificationBodyDto, buttonView: Button, loaderView: ProgressBar, listener: OnChannelSubscribedListener? = null) {
            val idDispositivo = Preferences.getIdDispositivo(context) ?: return

            PostSubscribeCustomChannel(context,
                    object : AsyncTaskResponseListener<Boolean> {
                        override fun onSuccess(result: Boolean) {
                            listener?.onSuccess()
                        }

                        override fun onError(error: String?) {
                            listener?.onError()
                            loaderView.visibility = View.GONE
                            buttonView.text = context.getString(R.string.form_accept)
                            buttonView.isClickable = true
                            // A non-null error text from the request is shown in preference to the
                            // generic subscribe error string.
                            Snackbar.make(view, error
                                    ?: context.getString(R.string.subscribe_notification_error), Snackbar.LENGTH_LONG).show()
                        }
                    })
                    .execute(PostSubscribeCustomChannel.RequestValues(idDispositivo, channelId, body))
        }

        /**
         * This mirrors subscribeChannel, but on failure it shows the request's error text when
         * there is one. The fallback is the same generic subscribe error string.
         */
        @JvmStatic
        fun unsubscribeChannel(context: Context, channelId: Long, view: View, listener: OnChannelUnsubscribedListener? = null) {
            val idDispositivo = Preferences.getIdDispositivo(context) ?: return

            PostUnsubscribeChannel(context,
                    object : AsyncTaskResponseListener<Boolean> {
                        override fun onSuccess(result: Boolean) {
                            listener?.onSuccess()
                            Snackbar.make(view, context.getString(R.string.unsubscribe_notification_succesfull), Snackbar.LENGTH_LONG).show()
                        }

                        override fun onError(error: String?) {
                            listener?.onError()
                            Snackbar.make(view, error
                                    ?: context.getString(R.string.subscribe_notification_error), Snackbar.LENGTH_LONG).show()
                        }
                    })
                    .execute(PostUnsubscribeChannel.RequestValues(idDispositivo, channelId))
        }

        /**
         * Only successful synchronisation is reported through this interface.
         */
        interface ChannelsDeviceListener {
            fun onSuccess()
        }
    }

}
