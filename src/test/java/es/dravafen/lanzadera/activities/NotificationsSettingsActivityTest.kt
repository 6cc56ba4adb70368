package es.dravafen.lanzadera.activities

import android.app.Activity
import android.content.Context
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
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NotificationsSettingsActivityTest {
    @get:Rule val server = TownServerRule()
    private val app = RuntimeEnvironment.getApplication()

    private fun <T> waitFor(a: Activity, value: () -> T?): T {
        repeat(200) { value()?.let { return it }; Thread.sleep(50); shadowOf(a.mainLooper).idle() }
        throw AssertionError("timed out")
    }

    private fun serverChannels(dev: String) =
        (URL("https://portal.example/app/dispositivos/$dev/canales").openConnection() as HttpURLConnection).inputStream.reader().readText()

    private fun tickTrafico(settings: Activity) {
        val groups = settings.findViewById<RecyclerView>(R.id.customize_interests__list__channel_groups)!!
        waitFor(settings) { groups.adapter?.takeIf { it.itemCount > 0 } }
        groups.measure(0, 0); groups.layout(0, 0, 1000, 2000)
        val spinners = (0 until groups.childCount).map { groups.getChildAt(it).findViewById<Spinner>(R.id.selection_interest__spinner__group_row)!! }
        val rows = spinners.flatMap { s -> (0 until s.adapter.count).map { (s.adapter as android.widget.SpinnerAdapter).getDropDownView(it, null, s) } }
        rows.first { it.findViewById<TextView>(R.id.dropdown__label__channel_title)!!.text == "Tráfico" }.performClick()
    }

    @Test
    fun aChannelTickedInSettingsListsItsNotificationsAndUntickingRemovesIt() {
        val c = URL("https://portal.example/app/dispositivos").openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.outputStream.use { it.write("token=t1&tipo=2".toByteArray()) }
        val dev = c.inputStream.reader().readText().trim()
        app.getSharedPreferences("LanzaderaPrefs", Context.MODE_PRIVATE).edit().putString("idDispositivo", dev).putString("idioma", "es").commit()
        val room = ChannelRepository(app)
        val db = Executors.newSingleThreadExecutor()

        val settings = Robolectric.buildActivity(NotificationsSettingsActivity::class.java).setup().get()
        tickTrafico(settings)
        waitFor(settings) { db.submit<Any?> { room.getChannelById(1L) }.get() }
        assertTrue(serverChannels(dev).contains("Tráfico"))

        val list = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertEquals(2, waitFor(list) { recycler.adapter }.itemCount)

        tickTrafico(Robolectric.buildActivity(NotificationsSettingsActivity::class.java).setup().get())
        waitFor(settings) { if (serverChannels(dev).contains("Tráfico")) null else true }
        assertFalse(serverChannels(dev).contains("Tráfico"))
    }
}
