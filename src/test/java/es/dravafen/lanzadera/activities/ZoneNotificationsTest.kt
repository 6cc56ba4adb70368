/*
 * Covers the proximity-notice screens against the server TownServerRule starts. One test checks
 * the channel grid of the zones screen. The others cover NotificationsNearActivity in the three
 * states the tests expect from the ChannelBO extra. An unchecked channel opens a subscribe dialog,
 * a checked one lists the sent notifications Room stores for it, and a type-4 channel lists the
 * stored public-works items. Every Room access goes through room(), and each test deletes the rows
 * it adds because the database outlives the test.
 */
package es.dravafen.lanzadera.activities

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.host.startWorkManager
import es.dravafen.lanzadera.server.TownServerRule
import es.dravafen.lanzadera.types.bo.ChannelBO
import es.dravafen.lanzadera.types.db.NotificationDB
import es.dravafen.lanzadera.types.db.ViaPublicaActuacionDB
import es.dravafen.lanzadera.types.db.repository.ChannelRepository
import es.dravafen.lanzadera.types.db.repository.NotificationRepository
import es.dravafen.lanzadera.types.db.repository.ViaPublicaActuacionRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date
import java.util.concurrent.Executors

/** Proximity notices: the zones screen (AvisosPorZonasActivity) and a channel's alerts (NotificationsNearActivity). */
@RunWith(RobolectricTestRunner::class)
class ZoneNotificationsTest {
    @get:Rule val server = TownServerRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Room refuses main-thread queries, so each query runs on a new single-thread executor and
     * get() blocks until it returns; any exception comes back wrapped by get().
     */
    private fun <T> room(query: () -> T): T = Executors.newSingleThreadExecutor().submit<T>(query).get()
    /**
     * A type-3 channel that is not checked; the dialog test subscribes to it, and
     * aSubscribedChannelListsItsAlertsSent reuses it with checked set.
     */
    private val works = ChannelBO(4, "Obras en mi calle", type = 3, checked = false)

    private fun near(channel: ChannelBO) = Robolectric.buildActivity(NotificationsNearActivity::class.java,
        Intent(app, NotificationsNearActivity::class.java).putExtra("channel_extra", channel)).setup().get()

    @Test
    fun theZonesScreenListsMyZonesAndTheProximityChannelsAndOpensOne() {
        registerDevice()
        val a = Robolectric.buildActivity(AvisosPorZonasActivity::class.java).setup().get()
        // The adapter is set only once the channel list arrives, so the grid is polled until it
        // has one.
        val grid = awaitOnMain { a.findViewById<RecyclerView>(R.id.rvCanalesAvisosProximidad)!!.takeIf { it.adapter != null } }
        // The test expects three items from the server's data.
        assertEquals(3, grid.adapter!!.itemCount)
        // Tapping position 2 must start NotificationsNearActivity with the channel whose id is 4
        // as its parcelable extra.
        grid.tap(2)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(NotificationsNearActivity::class.java.name, next.component!!.className)
        assertEquals(4L, next.getParcelableExtra<ChannelBO>("channel_extra")!!.id)
    }

    @Test
    fun anUnsubscribedChannelOffersToSubscribe() {
        val dev = registerDevice()
        startWorkManager(app)
        val a = near(works)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The test waits for result code 102 before it reads the device's channels from the
        // server.
        awaitOnMain { shadowOf(a).resultCode.takeIf { it == 102 } }
        assertTrue(deviceChannels(dev).contains("Obras en mi calle"))
        // The subscription also stored channel 4 in Room, and it is deleted so that later tests
        // start without it.
        room { ChannelRepository(app).delete(ChannelRepository(app).getChannelById(4L)) }
    }

    @Test
    fun aSubscribedChannelListsItsAlertsSent() {
        // isSent true and channelId 4 make this row one of channel 4's sent notifications.
        val sent = NotificationDB(901L, "Fuga", message = "Calle Mayor", date = Date(), channelId = 4L, poiId = 0L, isSent = true)
        room { NotificationRepository(app).insert(sent) }
        // Waits until getAllNotificationsSentByChannel sees the insert before the screen is
        // opened.
        awaitOnMain { room { NotificationRepository(app).getAllNotificationsSentByChannel(4L).takeIf { it.isNotEmpty() } } }
        val list = near(works.copy(checked = true)).findViewById<RecyclerView>(R.id.recyclerView)!!
        // The adapter may be set only after the screen reads Room, so it is awaited before its one
        // row is counted.
        assertEquals(1, awaitOnMain { list.adapter }.itemCount)
        room { NotificationRepository(app).delete(sent) }
    }

    @Test
    fun aPublicWorksChannelListsTheWorksAlreadyNotified() {
        val now = System.currentTimeMillis()
        // Its span runs from an hour before now to an hour after (3600_000 ms), so it is current
        // when the screen reads it; it is marked vista and belongs to channel 9, the channel
        // opened below.
        val seen = ViaPublicaActuacionDB(902, -0.37, 39.47, "Obra 902", null, "Calle", null, null, null,
            Date(now - 3600_000), Date(now + 3600_000), 9L, vista = true, fecha = Date(now))
        room { ViaPublicaActuacionRepository(app).insert(seen) }
        val list = near(ChannelBO(9, "Obras", type = 4, checked = true)).findViewById<RecyclerView>(R.id.recyclerView)!!
        assertEquals(1, awaitOnMain { list.adapter }.itemCount)
        // Removed so that the row does not leak into other tests that share the database.
        room { ViaPublicaActuacionRepository(app).delete(seen) }
    }
}
