/*
 * Room DAO for notifications: insert-or-replace, update and delete by primary key, reads of all
 * rows, of sent rows for one channel and of one row by id, plus a targeted write that marks a
 * notification sent and stamps it with a date.
 */
package es.dravafen.lanzadera.types.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.TypeConverters
import androidx.room.Update
import es.dravafen.lanzadera.types.DateConverter
import es.dravafen.lanzadera.types.db.NotificationDB
import java.util.Date

@Dao
interface NotificationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(notification: NotificationDB)

    @Update
    fun update(vararg notification: NotificationDB)

    @Delete
    fun delete(vararg notification: NotificationDB)

    /**
     * DateConverter turns the Date into the bound value; a null id updates no row, since the SQL
     * test id = NULL is never true.
     */
    @TypeConverters(DateConverter::class)
    @Query("UPDATE notification SET is_sent = :sent, date = :date WHERE id = :id")
    fun updateSent(id: Long?, sent: Boolean, date: Date)

    @Query("SELECT * FROM notification")
    fun getAllNotifications() : MutableList<NotificationDB>

    /**
     * is_sent = 1 matches rows whose Boolean isSent was stored as true.
     */
    @Query("SELECT * FROM notification WHERE is_sent = 1 and channel_id = :channelId")
    fun getAllNotificationsSentByChannel(channelId: Long) : MutableList<NotificationDB>

    @Query("SELECT * FROM notification WHERE id = :id")
    fun getNotification(id: Long) : NotificationDB?

    @Transaction
    fun getNotificationsByPoi(poiId: Long): MutableList<NotificationDB> {
        // Loads the whole table and filters in memory: rows with poi ids 3, 7 and 3 and a poiId of
        // 3 give two rows, and no match gives an empty list.
        val notifications = getAllNotifications()
        return notifications.filter { it.poiId==poiId }.toMutableList()
    }
}
