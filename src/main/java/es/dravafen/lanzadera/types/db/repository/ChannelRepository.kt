/*
 * Wraps the channel DAO of the shared ValenciaDatabase. Insert, update and delete are queued on a
 * private single-thread executor and return at once. Reads run on the caller's thread and return
 * the DAO result directly. A read made right after a write may therefore not see that write yet.
 */
package es.dravafen.lanzadera.types.db.repository

import android.content.Context
import es.dravafen.lanzadera.types.dao.ChannelDao
import es.dravafen.lanzadera.types.db.ChannelDB
import es.dravafen.lanzadera.types.db.ValenciaDatabase
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ChannelRepository(appContext: Context) {

    /**
     * Stays null when getInstance returns null. Every write then does nothing, getChannelById
     * returns null and getChannelsDevice returns an empty list.
     */
    private val channelDao: ChannelDao?
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    init {
        val instance = ValenciaDatabase.getInstance(appContext)
        channelDao = instance?.channelDao()
    }

    fun insert(channel: ChannelDB?) {
        if (channel != null) {
            // A null channel is dropped before queuing. The DAO call runs later on the executor
            // thread, so any exception it throws never reaches the caller.
            executor.execute { channelDao?.insert(channel) }
        }
    }

    fun insert(channels: List<ChannelDB>?) {
        if (channels != null) {
            executor.execute { channelDao?.insert(channels) }
        }
    }

    fun update(channel: ChannelDB?) {
        if (channel != null) {
            executor.execute { channelDao?.update(channel) }
        }
    }

    fun delete(channel: ChannelDB?) {
        if (channel != null) {
            executor.execute { channelDao?.delete(channel) }
        }
    }


    fun getChannelById(id: Long): ChannelDB? {
        return channelDao?.getChannelById(id)
    }

    fun getChannelsDevice(): MutableList<ChannelDB> {
        // A missing DAO yields a new empty list instead of null.
        return channelDao?.getChannelsByDevice() ?: mutableListOf()
    }
}
