/*
 * Fetches POIs with GetPois, stores each one, then stores each POI's notifications while keeping
 * the locally stored sent flag and date. It then deletes stored POIs that are missing from the
 * response, together with their notifications, and finally runs LocationWorker's doWork inline on
 * this thread. All of these steps run in doWork in a fixed order, and success is returned whenever
 * no exception escapes.
 */
package es.dravafen.lanzadera.task

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import es.dravafen.lanzadera.types.bo.PoiBO
import es.dravafen.lanzadera.types.db.PoiDB
import es.dravafen.lanzadera.types.db.repository.NotificationRepository
import es.dravafen.lanzadera.types.db.repository.PoiRepository
import es.dravafen.lanzadera.types.mapper.NotificationMapper
import es.dravafen.lanzadera.types.mapper.PoiMapper

class SynchronizePoisWorker(val appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams)  {

    private val poiRepository = PoiRepository(appContext)
    private val notificationRepository = NotificationRepository(appContext)

    override fun doWork(): Result {
        // The fetch is synchronous, so everything after it waits for the response.
        val response = GetPois(appContext).executeSynchronously()

        // The steps run in this order: upsert POIs, then their notifications, then delete stored
        // POIs missing from the response. A null result skips all three steps, so the stored
        // POIs and their notifications are kept.
        updatePois(response.result)

        saveNotificationsOfPois(response.result)

        // getPois is read after updatePois has run, so rows just written match the response by id
        // and are kept.
        response.result?.let { removeUselessPois(it, poiRepository.getPois()) }

        LocationWorker(appContext).doWork()

        return Result.success()
    }

    private fun removeUselessPois(pois: List<PoiBO>?, poisDB: List<PoiDB>?) {

        poisDB?.forEach { poiDB ->
            val poi = pois?.firstOrNull { poiDB.id == it.id }

            if (poi == null) {
                poiRepository.delete(poiDB)

                val notifications = notificationRepository.getNotificationsByPoi(poiDB.id)
                notifications?.forEach { notification ->
                    notificationRepository.delete(notification)
                }
            }
        }
    }

    private fun saveNotificationsOfPois(pois: List<PoiBO>?) {
        // The stored notifications are loaded once, so lookups in the loop see this snapshot and
        // not rows inserted during it.
        val notifications = notificationRepository.getAllNotifications()
        pois?.forEach { poi ->
            poi.notifications.let {
                it?.forEach { notification ->
                    val notificationDB = notifications.firstOrNull{ it.id == notification.id }
                    // These lines overwrite the notification's poiId and channelId in place with
                    // the parent POI's values.
                    notification.poiId = poi.id
                    notification.channelId = poi.channelId


                    if (notificationDB == null) {
                        notificationRepository.insert(NotificationMapper.boToDb(notification))
                    } else {
                        // Both branches call insert. This branch differs only in carrying over the
                        // stored isSent and date, so the server copy does not reset them.
                        notification.isSent = notificationDB.isSent
                        notification.date = notificationDB.date
                        notificationRepository.insert(NotificationMapper.boToDb(notification))
                    }
                }
            }
        }
    }

    private fun updatePois(pois: List<PoiBO>?) {
        pois?.forEach { poi ->
            poiRepository.insert(PoiMapper.boToDb(poi))
        }
    }
}
