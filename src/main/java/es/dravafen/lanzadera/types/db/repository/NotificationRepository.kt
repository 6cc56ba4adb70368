/*
 * Gives access to stored notifications through the NotificationDao of the shared ValenciaDatabase.
 * The DAO stays null when the database instance is null. Insert, update, updateSent and delete are
 * handed to this repository's single background thread and run in the order they were submitted.
 * The query methods run synchronously on the caller's thread.
 */
package es.dravafen.lanzadera.types.db.repository

import android.content.Context
import es.dravafen.lanzadera.types.dao.NotificationDao
import es.dravafen.lanzadera.types.db.NotificationDB
import es.dravafen.lanzadera.types.db.ValenciaDatabase
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class NotificationRepository(appContext: Context) {

    private val notificationDao: NotificationDao?
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    init {
        val instance = ValenciaDatabase.getInstance(appContext)
        notificationDao = instance?.notificationDao()
    }

    fun insert(notif: NotificationDB?) {
        if (notif != null) {
            executor.execute { notificationDao?.insert(notif) }
        }
    }

    fun update(notif: NotificationDB?) {
        if (notif != null) {
            executor.execute { notificationDao?.update(notif) }
        }
    }

    /**
     * Skips everything when id is null. Otherwise the id, sent flag and date reach the DAO on the
     * executor thread, so the method returns before the row changes.
     */
    fun updateSent(id: Long?, sent: Boolean, date: Date){
        id?.let {
            executor.execute{
                notificationDao?.updateSent(it, sent, date)
            }
        }
    }

    fun delete(notif: NotificationDB?) {
        if (notif != null) {
            executor.execute { notificationDao?.delete(notif) }
        }
    }

    /**
     * Unlike the other two queries, this one returns null rather than an empty list when the DAO
     * is missing.
     */
    fun getNotificationsByPoi(poiId: Long): MutableList<NotificationDB>? {
        return notificationDao?.getNotificationsByPoi(poiId)
    }

    fun getAllNotificationsSentByChannel(channelId: Long): MutableList<NotificationDB> {
        return notificationDao?.getAllNotificationsSentByChannel(channelId)?: mutableListOf()
    }

    fun getAllNotifications(): MutableList<NotificationDB> {
        return notificationDao?.getAllNotifications() ?: mutableListOf()
    }
}
