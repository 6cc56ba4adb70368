/*
 * Checks the device position against stored points of interest and raises proximity notifications.
 * doWork first fetches the search radius synchronously and saves it in preferences, then asks
 * LocationUtil for a fix. Only inside that callback are the device's channels loaded and checkPois
 * run. checkPois keeps the POIs whose channel is among those channels. For each one inside the
 * radius, it shows that POI's unsent notifications that pass the date check.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import android.location.Location
import es.dravafen.lanzadera.common.toLocation
import es.dravafen.lanzadera.types.Point
import es.dravafen.lanzadera.types.db.ChannelDB
import es.dravafen.lanzadera.types.db.PoiDB
import es.dravafen.lanzadera.types.db.repository.ChannelRepository
import es.dravafen.lanzadera.types.db.repository.NotificationRepository
import es.dravafen.lanzadera.types.db.repository.PoiRepository
import es.dravafen.lanzadera.utils.LocationUtil
import es.dravafen.lanzadera.utils.NotificationUtil
import es.dravafen.lanzadera.utils.Preferences

class LocationWorker(val appContext: Context) {
    private val poiRepository:PoiRepository
    private val notificationRepository:NotificationRepository
    private val channelRepository:ChannelRepository

    init {
        poiRepository = PoiRepository(appContext)
        notificationRepository = NotificationRepository(appContext)
        channelRepository = ChannelRepository(appContext)
    }

    /**
     * A POI passes the filter only if its channelId equals the id of some channel in the list;
     * with a null or empty list every POI is dropped and nothing is shown.
     */
    private fun checkPois(location: Location, finalRadio:Int, channels: List<ChannelDB>?) {
        val list: List<PoiDB> =  GetPoisDatabase(appContext, poiRepository).executeSynchronously()
        val filterPois = list.filter {
            var exist = false
            channels?.map { canal ->
                if (canal.id == it.channelId) {
                    exist = true
                }
            }

            exist
        }

        for (item: PoiDB in filterPois) {
            val listNotifications = notificationRepository.getNotificationsByPoi(item.id)
                if (listNotifications != null) {
                    val listFilterNotifications = listNotifications.filter { !it.isSent }
                    // Both coordinates are asserted non-null, so a POI without a position throws
                    // and stops the rest of the scan.
                    val itemGeolocation = Point(item.positionX!!, item.positionY!!)
                    val distance: Float =
                        LocationUtil.calculateDistance(location, itemGeolocation.toLocation())
                    val isInZone: Boolean = LocationUtil.checkIsInZone(distance, finalRadio)
                    if (isInZone) {
                        // una vez se ha entrado en zona se comprueba en todas las notificaciones del poi la fecha de las mismas
                        val listFilterDateNotifications = listFilterNotifications.filter { NotificationUtil.checkDateNotification(it) }
                        for (notification in listFilterDateNotifications) {
                            NotificationUtil.showNotificationProximity(appContext, notification)
                        }
                    }
                }
        }
    }

    fun doWork() {
        // With no result or no radius the method returns before requesting a location, so no
        // proximity check runs.
        val radio = GetRadioPois(appContext, null).executeSynchronously().result?.radio ?: return
        val finalRadio = radio.toInt()
        Preferences.updatePrefs(appContext, "radio", finalRadio)

        val locationUtil = LocationUtil(appContext)
        locationUtil.getLocation(object : LocationUtil.LocationResult() {
            override fun gotLocation(location: Location?) {
                // A missing fix ends this pass silently.
                if (location == null) return

                val channels: List<ChannelDB> =  GetChannelsDeviceDatabase(appContext, channelRepository).executeSynchronously()
                checkPois(location, finalRadio, channels)
            }
        })
    }
}
