/*
 * Calls the app's own server-facing code (its tasks, DataLayer, ServerUtilities and
 * ChannelsDeviceUtil) against the server TownServerRule starts, and checks what comes back parsed.
 * Synchronous calls are read directly. Callback calls are awaited with waitFor, which drains the
 * main looper between checks, and Room reads go through read() on another thread. One test
 * restarts the server with an edited copy of the seed JSON to check a variant of the transport
 * data.
 */
package es.dravafen.lanzadera.server

import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import com.google.gson.JsonParser
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.contract.OnChannelSubscribedListener
import es.dravafen.lanzadera.data.DataLayer
import es.dravafen.lanzadera.task.*
import es.dravafen.lanzadera.types.Point
import es.dravafen.lanzadera.types.ServerUtilities
import es.dravafen.lanzadera.types.db.repository.ChannelRepository
import es.dravafen.lanzadera.utils.ChannelsDeviceUtil
import es.dravafen.lanzadera.utils.Preferences
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.Executors

/** The app's own server calls against the stand-in, by the code's URLs. */
@RunWith(RobolectricTestRunner::class)
class AppServerCallsTest {
    @get:Rule val server = TownServerRule()

    private val context = RuntimeEnvironment.getApplication()

    private fun waitFor(done: () -> Boolean) {
        // Up to 250 rounds of 20 ms, about 5 s; idling the main looper first lets posted callbacks
        // run, and the loop returns early once done() holds but does not fail when time runs out.
        repeat(250) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(20) }
    }

    /**
     * Room refuses the main thread, so each query runs on a new single-thread executor and get()
     * blocks for the result.
     */
    private fun <T> read(query: () -> T): T = Executors.newSingleThreadExecutor().submit<T> { query() }.get()

    /**
     * A listener that ignores both outcomes, for tasks that are only run through
     * executeSynchronously.
     */
    private fun <T> listener() = object : AsyncTaskResponseListener<T> {
        override fun onSuccess(res: T) {}
        override fun onError(errorMessage: String?) {}
    }

    @Test
    fun aRegisteredDeviceSubscribesAndSeesItsChannels() {
        // Registering stores the device id in Preferences, which the next line reads; a new device
        // starts with no channels.
        ServerUtilities.register(context, "token-1")
        val id = Preferences.getIdDispositivo(context)!!
        assertEquals(emptyList<Long>(), GetChannelsDevice(context, null).executeSynchronously(GetChannelsDevice.RequestValues(id)).result!!.map { it.idCanal })

        var outcome = ""
        val heard = object : OnChannelSubscribedListener {
            override fun onSuccess() { outcome += "ok " }
            override fun onError() { outcome += "error" }
        }
        // subscribeChannel takes a view, given the app theme here through ContextThemeWrapper.
        val view = FrameLayout(ContextThemeWrapper(context, R.style.AppTheme))
        ChannelsDeviceUtil.subscribeChannel(context, 2L, view, listener = heard)
        waitFor { outcome.isNotEmpty() }
        // Channel 99 is expected to fail, so "ok error" shows that each call reported exactly once
        // and in order.
        ChannelsDeviceUtil.subscribeChannel(context, 99L, view, listener = heard)
        waitFor { outcome.endsWith("error") }
        assertEquals("ok error", outcome)

        // The server lists only channel 2 for the device, so the failed call subscribed it to
        // nothing.
        assertEquals(listOf(2L), GetChannelsDevice(context, null).executeSynchronously(GetChannelsDevice.RequestValues(id)).result!!.map { it.idCanal })
        val room = ChannelRepository(context)
        // The subscription also stores the channel in Room, and it may land later, so the test
        // polls for it.
        waitFor { read { room.getChannelById(2L) } != null }
        assertEquals("Cultura", read { room.getChannelById(2L)?.name })
        // The row is deleted and its absence awaited, since Room's database outlives the test.
        room.delete(read { room.getChannelById(2L) }) // Room's singleton outlives the test
        waitFor { read { room.getChannelById(2L) } == null }
        val channels = GetChannels(context, null).executeSynchronously(GetChannels.RequestValues(id)).result!!
        // The full list comes in the server's order, not sorted by id: 5 comes before 4.
        assertEquals(listOf(1L, 2L, 5L, 4L, 6L, 7L, 8L), channels.map { it.id })
        // Only channel 2 is marked checked, matching the device's subscription.
        assertEquals(listOf(2L), channels.filter { it.checked }.map { it.id })
    }

    @Test
    fun notificationsArePagedNewestFirst() {
        val task = GetNotifications(context, listener())
        // Offset 0 returns four notifications for channels 1 and 2, newest first.
        assertEquals(listOf(15L, 13L, 12L, 11L), task.executeSynchronously(GetNotifications.RequestValues("7", "1,2", 0)).result!!.map { it.idNotificacion })
        // Offset 2 skips the two newest, 15 and 13, which leaves 12 and 11.
        assertEquals(listOf(12L, 11L), task.executeSynchronously(GetNotifications.RequestValues("7", "1,2", 2)).result!!.map { it.idNotificacion })
    }

    @Test
    fun dataLayerReadsParseWhatTheServerServes() {
        // The language is fixed to es before the reads.
        Preferences.updatePrefs(context, "idioma", "es")
        assertEquals(listOf("Fallas", "Semana Santa Marinera"), DataLayer.getFestivals()!!.map { it.titleEs })
        assertEquals(listOf("Valenbisi", "EMT"), DataLayer.getApps(context)!!.map { it.nombre })
        assertEquals(listOf("Nuevo parque"), DataLayer.getInfoMunicipal(context, 1)!!.map { it.title })
        val stops = DataLayer.getNearTransport(context, Point(-0.3771, 39.4669), 1, 0)!!
        assertEquals(listOf("Parada 1001 Xàtiva", "Parada 1002 Colón"), stops.map { it.title })
        assertEquals("https://maps.town.example/emt/1001", stops.first().actions[0].uri)

        // A stop whose message has no "Lineas" label is listed too, with its arrivals link.
        val seed = JsonParser.parseString(File(System.getProperty("townserver.seed")).readText()).asJsonObject
        // The first point's message is replaced with one that keeps the arrivals link but has no
        // Lineas label.
        seed.getAsJsonArray("points")[0].asJsonObject.addProperty("mensaje", "Proximas llegadas https://maps.town.example/emt/1001\n")
        // restart stops the running server and starts a new one on the same ports that serves this
        // edited seed.
        server.restart(seed)
        val unlabelled = DataLayer.getNearTransport(context, Point(-0.3771, 39.4669), 1, 0)
        // Parsing must still give both stops, and the first stop must keep its link as its first
        // action.
        assertEquals(listOf("Parada 1001 Xàtiva", "Parada 1002 Colón"), unlabelled?.map { it.title })
        assertEquals("https://maps.town.example/emt/1001", unlabelled!!.first().actions[0].uri)
    }

    @Test
    fun anIncidenceWithAPhotoIsListedForTheDevice() {
        // A few bytes written to the cache directory make up the photo file sent with the
        // incidence.
        val photo = File(context.cacheDir, "farola.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }
        DataLayer.postIncidencia(context, false, arrayListOf(photo), "Farola rota", "600000000", "a@b.es", "Calle Mayor", Point(-0.37, 39.47), "ALU1", "dev-9")
        // The id set here is the same dev-9 passed to postIncidencia, and GetIncidences, which
        // takes no request values, must find the incidence listed for it.
        Preferences.updatePrefs(context, "idDispositivo", "dev-9")
        val listed = GetIncidences(context, listener()).executeSynchronously().result!!
        assertEquals(listOf("Farola rota"), listed.map { it.descripcion })
        // The latitude comes back as the string "39.47", the second coordinate of Point(-0.37,
        // 39.47).
        assertEquals("39.47", listed[0].latitud)
    }
}
