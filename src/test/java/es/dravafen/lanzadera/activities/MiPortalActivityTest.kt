/*
 * Tests how Mi portal handles a tap on its first personal channel, depending on the PortES entries
 * in the server's fiestas data. tapPersonalChannel can rewrite the seed, replacing the single
 * PortES entry with one copy per given time range, and restart the server with it. It then
 * registers the device, opens the screen, checks the first tile and taps it. When now falls inside
 * a range the tap shows a notice dialog and starts nothing; otherwise it starts the subscription
 * screen.
 */
package es.dravafen.lanzadera.activities

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.server.TownServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MiPortalActivityTest {
    /**
     * The number of milliseconds in one day, used to build time ranges around now.
     */
    private val day = 86_400_000L
    @get:Rule val server = TownServerRule()

    /** Opens Mi portal (the stand-in's PortES enrolment block replaced by one entry per range of [blocks], if given) and taps its personal channel. */
    private fun tapPersonalChannel(blocks: List<LongRange>? = null): MiPortalActivity {
        // A null argument leaves the seed untouched, while an empty list removes the PortES entry
        // altogether.
        if (blocks != null) {
            // The seed path comes from a system property; only the parsed tree is edited, and the
            // file on disk is left as it is.
            val seed = JsonParser.parseString(File(System.getProperty("townserver.seed")).readText()).asJsonObject
            val fiestas = seed.getAsJsonArray("fiestas")
            // single fails the test unless exactly one fiesta title starts with PortES.
            val portes = fiestas.map { it.asJsonObject }.single { it["tituloEs"].asString.startsWith("PortES") }
            fiestas.remove(portes)
            // deepCopy keeps each added entry separate from the others; only fechaInicio and
            // fechaFin change, taken from the first and last values of the range in epoch
            // milliseconds.
            blocks.forEach { block -> fiestas.add(portes.deepCopy().apply {
                addProperty("fechaInicio", block.first); addProperty("fechaFin", block.last) }) }
            // The server is restarted so that it serves the edited data.
            server.restart(seed)
        }
        registerDevice()

        val a = Robolectric.buildActivity(MiPortalActivity::class.java).setup().get()
        val grid = awaitOnMain { a.findViewById<RecyclerView>(R.id.rvCanalesAvisosPersonalizados)!!.takeIf { it.adapter != null } }
        // measure(0, 0) passes unspecified measure specs, and the layout at a fixed box makes the
        // grid create its tiles.
        grid.measure(0, 0); grid.layout(0, 0, 1000, 4000)
        // The first tile must be the personal channel, since that is the tile tapped next.
        assertEquals("Furniture collection", grid.getChildAt(0).findViewById<TextView>(R.id.appText)!!.text.toString())
        grid.tap(0)
        return a
    }

    @Test
    fun outsideThePortesBlockAPersonalChannelOpensItsSubscription() {
        val a = tapPersonalChannel()
        val next = awaitOnMain { shadowOf(a).nextStartedActivity }
        assertEquals(SubscribeCustomNotificationActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun duringThePortesBlockAPersonalChannelShowsTheNoticeInstead() {
        val now = System.currentTimeMillis()
        // The range runs from one day ago to one day ahead, so now lies inside it.
        val a = tapPersonalChannel(listOf(now - day..now + day))
        val notice = awaitOnMain { ShadowDialog.getLatestDialog() as AlertDialog? }
        assertEquals("Plazo de escolarización cerrado", notice.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // No activity was started, so the notice took the place of the subscription screen.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun withNoPortesEntryTheChannelOpensAndWithAPastAndACurrentOneOnlyTheNoticeShows() {
        // With the PortES entry removed, the channel opens just as it does outside any range.
        val open = tapPersonalChannel(emptyList())
        assertEquals(SubscribeCustomNotificationActivity::class.java.name, awaitOnMain { shadowOf(open).nextStartedActivity }.component!!.className)

        val now = System.currentTimeMillis()
        // One range ended five days ago and the other spans now; the current range is what blocks,
        // and the past one alone would not.
        val blocked = tapPersonalChannel(listOf(now - 9 * day..now - 5 * day, now - day..now + day))
        awaitOnMain { ShadowDialog.getLatestDialog() as AlertDialog? }
        assertNull(shadowOf(blocked).nextStartedActivity)
    }
}
