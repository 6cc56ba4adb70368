/*
 * Reads the locally stored channels from a ChannelRepository, either as an AsyncTask or directly
 * through executeSynchronously.
 */
package es.dravafen.lanzadera.task

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import es.dravafen.lanzadera.types.db.ChannelDB
import es.dravafen.lanzadera.types.db.repository.ChannelRepository

/**
 * Reads the channels stored on the device; off the main thread only.
 */
@Suppress("DEPRECATION")
class GetChannelsDeviceDatabase(@SuppressLint("StaticFieldLeak") var context: Context, private var channelRepository: ChannelRepository) : AsyncTask<Void, Void, List<ChannelDB>>() {

    @Deprecated("Deprecated in Java", ReplaceWith("executeSynchronously()"))
    override fun doInBackground(vararg voids: Void): List<ChannelDB> {
        return executeSynchronously()
    }

    /**
     * Delegates to the repository without catching anything, so a failure reaches the caller.
     */
    fun executeSynchronously(): List<ChannelDB> {
        return channelRepository.getChannelsDevice()
    }
}
