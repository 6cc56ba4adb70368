/*
 * Room DAO for the channel table: single-row insert, update and delete, a read of every row, a
 * lookup by id, and a batch insert that writes each channel inside one transaction.
 */
package es.dravafen.lanzadera.types.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import es.dravafen.lanzadera.types.db.ChannelDB

@Dao
interface ChannelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(channel: ChannelDB)

    @Update
    fun update(channel: ChannelDB)

    @Delete
    fun delete(channel:ChannelDB)

    /**
     * Returns all channel rows with no filter applied, or an empty list when the table is empty.
     */
    @Query("SELECT * FROM channel")
    fun getChannelsByDevice() : MutableList<ChannelDB>

    /**
     * Runs in one transaction, so a failure partway rolls back the channels already written by
     * this call.
     */
    @Transaction
    fun insert(channels: List<ChannelDB>) {
        for (channel in channels) {
            insert(channel)
        }
    }

    @Query("SELECT * FROM channel WHERE id = :id")
    fun getChannelById(id:Long) : ChannelDB?
}
