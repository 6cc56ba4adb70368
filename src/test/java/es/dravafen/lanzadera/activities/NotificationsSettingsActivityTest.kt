/*
 * Tests NotificationsSettingsActivity, where channels sit inside group spinners and ticking one
 * changes the device's subscriptions. tickTrafico builds every dropdown row of every group spinner
 * and clicks the row titled "Tráfico". The test ticks it, waits for channel 1 in the local
 * repository and on the server, and lists its notifications in NotificationsActivity. It then
 * ticks the same row in a new settings screen and waits for the server to drop the channel.
 */
package es.dravafen.lanzadera.activities

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.server.TownServerRule
import es.dravafen.lanzadera.types.db.repository.ChannelRepository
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
import org.robolectric.annotation.LooperMode
import java.time.Duration
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NotificationsSettingsActivityTest {
    @get:Rule val server = TownServerRule()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Clicking the same row toggles it: the test's first call subscribes and its second
     * unsubscribes.
     */
    private fun tickTrafico(settings: Activity) {
        val groups = settings.findViewById<RecyclerView>(R.id.customize_interests__list__channel_groups)!!
        awaitOnMain { groups.adapter?.takeIf { it.itemCount > 0 } }
        // measure(0, 0) passes UNSPECIFIED specs, and layout then creates a row view for each
        // group.
        groups.measure(0, 0); groups.layout(0, 0, 1000, 2000)
        val spinners = (0 until groups.childCount).map { groups.getChildAt(it).findViewById<Spinner>(R.id.selection_interest__spinner__group_row)!! }
        // Dropdown views are built straight from each spinner's adapter instead of opening the
        // popup, so every channel of every group can be searched in one list.
        val rows = spinners.flatMap { s -> (0 until s.adapter.count).map { (s.adapter as android.widget.SpinnerAdapter).getDropDownView(it, null, s) } }
        // first throws NoSuchElementException if no row is titled "Tráfico".
        rows.first { it.findViewById<TextView>(R.id.dropdown__label__channel_title)!!.text == "Tráfico" }.performClick()
    }

    @Test
    fun theChannelGroupsShowAndAChannelTickedInThemListsItsNotificationsAndUntickingRemovesIt() {
        // No channels are passed, so the device starts with no subscriptions.
        val dev = registerDevice()
        // The language is stored as "es" so that channel titles and descriptions match the Spanish
        // strings asserted below.
        app.getSharedPreferences("LanzaderaPrefs", Context.MODE_PRIVATE).edit().putString("idioma", "es").commit()
        val room = ChannelRepository(app)
        // Repository calls run on their own single thread, and get on the returned Future blocks
        // until the call ends.
        val db = Executors.newSingleThreadExecutor()

        val settings = Robolectric.buildActivity(NotificationsSettingsActivity::class.java).setup().get()
        val groups = settings.findViewById<RecyclerView>(R.id.customize_interests__list__channel_groups)!!
        awaitOnMain { groups.adapter?.takeIf { it.itemCount > 0 } }
        // Advancing the clock by one second lets delayed posts, such as a second list filling, run
        // before layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        layOut(settings.window.decorView)
        val channels = settings.findViewById<RecyclerView>(R.id.notifications_settings__list__channels)!!
        for (list in listOf(channels, groups)) // every channel and group row is on screen
            // childCount equal to itemCount means every row has a view, so none is missing from
            // the screen.
            assertTrue(list.childCount == list.adapter!!.itemCount && (0 until list.childCount).all { list.getChildAt(it).onScreen() })
        channels.getChildAt(0).findViewById<android.view.View>(R.id.info)!!.apply { assertTrue(onScreen()) }.performClick()
        assertEquals("Horarios y cierres de los mercados municipales",
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        tickTrafico(settings)
        // Waits on the lookup of channel 1 in the repository after the tick.
        awaitOnMain { db.submit<Any?> { room.getChannelById(1L) }.get() }
        assertTrue(deviceChannels(dev).contains("Tráfico"))

        val list = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Opened without a channel extra, the list must show two notifications.
        assertEquals(2, awaitOnMain { recycler.adapter }.itemCount)

        tickTrafico(Robolectric.buildActivity(NotificationsSettingsActivity::class.java).setup().get())
        // Returns null while the server still lists "Tráfico" and true once it is gone.
        awaitOnMain { if (deviceChannels(dev).contains("Tráfico")) null else true }
        assertFalse(deviceChannels(dev).contains("Tráfico"))
    }
}
