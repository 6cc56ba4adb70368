/*
 * Tests NotificationsActivity, which lists a channel's notifications from the server held by
 * TownServerRule. The top-level registerDevice and deviceChannels call that server's device
 * endpoints over HttpURLConnection and can be used by other tests in this package. registerDevice
 * also stores the returned id in LanzaderaPrefs under the key the app reads. Each test registers a
 * device that follows the channel, opens that channel as a tile would, and checks paging,
 * unsubscribing, or the action bar's title and info item.
 */
package es.dravafen.lanzadera.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.server.TownServerRule
import es.dravafen.lanzadera.types.bo.ChannelBO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Registers a device on the stand-in, following [channels], and stores its id as the app does. */
fun registerDevice(vararg channels: Long): String {
    // The POST sends the form field token=t5, and the trimmed response body becomes the device id.
    val c = URL("https://portal.example/app/dispositivos").openConnection() as HttpURLConnection
    c.requestMethod = "POST"; c.doOutput = true
    c.outputStream.use { it.write("token=t5".toByteArray()) }
    val dev = c.inputStream.reader().readText().trim()
    // Each channel gets a POST with an empty body. Reading responseCode is what makes
    // HttpURLConnection send the request and wait for the reply. The code itself is not checked.
    channels.forEach {
        val s = URL("https://portal.example/app/dispositivos/$dev/canales/$it").openConnection() as HttpURLConnection
        s.requestMethod = "POST"; s.doOutput = true; s.outputStream.close(); s.responseCode
    }
    // commit writes synchronously, so the activity built next reads this id.
    RuntimeEnvironment.getApplication().getSharedPreferences("LanzaderaPrefs", Context.MODE_PRIVATE).edit().putString("idDispositivo", dev).commit()
    return dev
}

/**
 * Returns the raw body of the device's channel list, and tests search it for channel names with
 * contains.
 */
fun deviceChannels(dev: String) =
    (URL("https://portal.example/app/dispositivos/$dev/canales").openConnection() as HttpURLConnection).inputStream.reader().readText()

@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {
    @get:Rule val server = TownServerRule()
    private val app = RuntimeEnvironment.getApplication()

    /** As a channel tile opens it (AvisosPorZonas, MiPortal). */
    private fun open(channel: ChannelBO) = Robolectric.buildActivity(NotificationsActivity::class.java,
        Intent(app, NotificationsActivity::class.java).putExtra("channel_extra", channel).putExtra("showConfig", false)).setup().get()

    @Test
    fun reachingTheEndOfTheListLoadsTheNextPage() {
        // The seed file's path comes from the townserver.seed system property. The parsed JSON is
        // edited here and passed to server.restart.
        val seed = JsonParser.parseString(File(System.getProperty("townserver.seed")).readText()).asJsonObject
        val notifications = seed.getAsJsonArray("notifications")
        // Ten deep copies of the first notification are appended with ids 100 to 109. deepCopy
        // keeps the id change off the original element.
        repeat(10) { i -> notifications.add(notifications[0].asJsonObject.deepCopy().apply { addProperty("idNotificacion", 100 + i) }) }
        server.restart(seed)
        registerDevice(1)

        val list = open(ChannelBO(1, "Tráfico", type = 1, checked = true)).findViewById<RecyclerView>(R.id.recyclerView)!!
        // The stand-in pages by 10; the 12 of channel 1 take two pages.
        assertEquals(10, awaitOnMain { list.adapter }.itemCount)
        // Scrolling to index 9, the last item of the first page, is what makes the list ask for
        // the next page.
        list.scrollToPosition(9)
        // takeIf yields null until the adapter holds all 12 notifications.
        awaitOnMain { list.adapter!!.itemCount.takeIf { it == 12 } }
    }

    @Test
    fun unsubscribingFromTheMenuLeavesTheChannel() {
        val dev = registerDevice(4)
        val a = open(ChannelBO(4, "Obras en mi calle", type = 2, checked = true))
        // The delete item asks for confirmation, so the positive button must be pressed before the
        // channel is left.
        shadowOf(a).clickMenuItem(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitOnMain { a.takeIf { it.isFinishing } }
        assertEquals(102, shadowOf(a).resultCode)
        // The server's channel list for the device must no longer name the channel.
        assertFalse(deviceChannels(dev).contains("Obras"))
    }

    @Test
    fun theChannelsActionBarShowsItsNameAndItsInfoItemShowsItsDescription() {
        registerDevice(2)
        // Both descriptions are given, and the test expects the English one under the test's
        // default locale.
        val a = open(ChannelBO(2, "Cultura", type = 1, descripcion = "Agenda cultural", descripcionEn = "Cultural agenda", checked = true))
        // takeIf yields null until the toolbar exists and its menu has been inflated, so the menu
        // items below can be read.
        val bar = awaitOnMain { a.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)?.takeIf { it.menu.size() > 0 } }
        assertTrue(a.supportActionBar!!.isShowing)
        assertEquals("Cultura", bar.title.toString())
        assertTrue(bar.menu.findItem(R.id.action_info).isVisible)
        assertEquals(a.getString(R.string.mas_info), bar.menu.findItem(R.id.action_info).title.toString())
        shadowOf(a).clickMenuItem(R.id.action_info)
        assertEquals("Cultural agenda", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
