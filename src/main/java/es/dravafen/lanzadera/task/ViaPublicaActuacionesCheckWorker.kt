/*
 * Checks stored via-publica actuaciones against stored zones and notifies the user about those
 * that are near a zone. An actuacion qualifies if it is not yet vista, its idCanal matches one of
 * the device channels of type TIPO_VIA_PUBLICA, and its start and end dates pass
 * NotificationUtil.checkDateRange. Each qualifying actuacion within the radius of at least one
 * zone gets a proximity notification with a directions action and is then marked vista with the
 * current date. Channels are loaded once when the worker is constructed and then shared by the
 * visibility check and notification building. Errors are logged and success is always returned.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import es.dravafen.lanzadera.common.toLocation
import es.dravafen.lanzadera.types.Canal
import es.dravafen.lanzadera.types.Point
import es.dravafen.lanzadera.types.db.ChannelDB
import es.dravafen.lanzadera.types.db.ViaPublicaActuacionDB
import es.dravafen.lanzadera.types.db.ViaPublicaZonaDB
import es.dravafen.lanzadera.types.db.repository.ChannelRepository
import es.dravafen.lanzadera.types.db.repository.ViaPublicaActuacionRepository
import es.dravafen.lanzadera.types.db.repository.ViaPublicaZonaRepository
import es.dravafen.lanzadera.types.mapper.ChannelMapper
import es.dravafen.lanzadera.types.mapper.ViaPublicaActuacionMapper
import es.dravafen.lanzadera.utils.LocationUtil
import es.dravafen.lanzadera.utils.NotificationUtil

import java.util.Date

class ViaPublicaActuacionesCheckWorker(val appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams)  {

    companion object {
        const val WORK_TAG = "via_publica_check_worker"
    }

    private val channelRepository = ChannelRepository(appContext)
    private val viaPublicaActuacionRepository = ViaPublicaActuacionRepository(appContext)
    private val viaPublicaZonaRepository = ViaPublicaZonaRepository(appContext)

    private var channelsUser: List<ChannelDB>? = null


    init {
        // This runs in the constructor, outside doWork's try block. A channel added after the
        // worker is built is not seen during this run.
        channelsUser = channelRepository.getChannelsDevice().filter { it.type == Canal.TIPO_VIA_PUBLICA }
    }

    override suspend fun doWork(): Result {
        try {
            Log.d("APPVALENCIA","Comprobando las actuaciones locales")
            checkViaPublicaActuaciones(viaPublicaActuacionRepository.getAll(), viaPublicaZonaRepository.getAll())
        } catch (e: Exception) {
            // An exception stops the remaining actuaciones, and those already notified stay marked
            // vista.
            Log.d("APPVALENCIA","Error al comprobar las actuaciones locales: ${e.localizedMessage}")
        }

        return Result.success()
    }
    private fun checkViaPublicaActuaciones(viaPublicaActuaciones: List<ViaPublicaActuacionDB>?, viaPublicaZonas: List<ViaPublicaZonaDB>?) {
        // When there are no stored zones, nothing is notified or marked.
        if (viaPublicaZonas != null && viaPublicaZonas.isNotEmpty()) {
            viaPublicaActuaciones?.let { actuaciones ->
                val actuacionesVisibles = actuaciones.filter { actuacion -> isActuacionVisible(actuacion) }
                actuacionesVisibles.forEach { actuacion ->
                    val zona = viaPublicaZonas.firstOrNull{ zona -> isActuacionZona(actuacion, zona) }
                    if (zona != null) {
                        showNotification(actuacion)
                        // Marking it vista after notifying is what makes isActuacionVisible reject
                        // it on later runs.
                        viaPublicaActuacionRepository.updateVista(actuacion.id, true, Date())
                    }
                }
            }
        }
    }

    /**
     * The array holds a single element, the directions action built from the actuacion's x and y.
     */
    private fun getActions(actuacion: ViaPublicaActuacionDB): Array<NotificationCompat.Action?> {
        val actions = ArrayList<NotificationCompat.Action?>()

        // Action with directions to the location of the actuacion
        val actionDirections = NotificationUtil.getMapsDirectionsAction(appContext, actuacion.x,actuacion.y)
        actions.add(actionDirections)

        return actions.toTypedArray()
    }

    /**
     * This is a linear search of the cached channels. The return inside forEach exits getChannel
     * itself, and a null idCanal always yields null.
     */
    private fun getChannel(idCanal: Long?): ChannelDB? {
        channelsUser?.forEach { channel ->
            if (idCanal != null && channel.id == idCanal) {
                return channel
            }
        }

        return null
    }

    private fun isActuacionVisible(actuacion: ViaPublicaActuacionDB): Boolean {
        // Already-seen actuaciones and those without a user channel are rejected before the date
        // range is checked.
        if (actuacion.vista || getChannel(actuacion.idCanal) == null)
            return false
        else if (NotificationUtil.checkDateRange(actuacion.fechaInicio?.time, actuacion.fechaFin?.time))
            return true

        return false
    }

    private fun isActuacionZona(actuacion: ViaPublicaActuacionDB, zona: ViaPublicaZonaDB): Boolean {
        // The zone's coordinates are placed in userLocation and the actuacion's in poiLocation.
        // The distance between them is then compared with zona.radio.
        val userLocation = Point(zona.x, zona.y)
        val poiLocation = Point(actuacion.x, actuacion.y)

        val distance = LocationUtil.calculateDistance(userLocation.toLocation(), poiLocation.toLocation())

        return LocationUtil.checkIsInZone(distance, zona.radio)
    }

    private fun showNotification(actuacion: ViaPublicaActuacionDB) {
        // The non-null assertion relies on isActuacionVisible having already found a channel for
        // this idCanal; channelsUser is only assigned in init.
        val notificacion = ViaPublicaActuacionMapper.dbToNotificacion(actuacion, ChannelMapper.dbToDto(getChannel(actuacion.idCanal)!!))

        NotificationUtil.showNotificationProximity(appContext, notificacion, getActions(actuacion))
    }
}
