/*
 * Tests the Semana Santa screens: the tile menu, the agenda with its per-event options and type
 * chips, the processions list, the posters grid and the publications list. The data comes from the
 * server held by TownServerRule. One test removes posters from the seed and restarts the server.
 * The agenda tests run with the "es" qualifier, so the Spanish texts are the ones asserted.
 */
package es.dravafen.lanzadera.activities

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.server.TownServerRule
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SemanaSantaTest {
    @get:Rule val server = TownServerRule()

    /**
     * Reads the text of view id from each laid-out child in order, and throws if a child lacks it.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id)!!.text.toString() }

    @Test
    fun tilesOpenTheAgendaTheProcessionsAndTheMap() {
        val activity = Robolectric.buildActivity(SemanaSantaActivity::class.java).setup().get()
        val tiles = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Tiles are tapped by adapter position, so 0, 3 and 6 depend on the order of the menu's
        // items.
        tiles.tap(0)
        assertEquals(SemanaSantaAgendaActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        tiles.tap(3)
        assertEquals(SemanaSantaItinerarioActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        tiles.tap(6)
        // Tile 6 hands its target to the started activity through the "URL" extra rather than as
        // intent data.
        assertEquals("https://maps.example/portal/apps/webappviewer/index.html?id=YOUR_WEBAPP_ID", shadowOf(activity).nextStartedActivity.getStringExtra("URL"))
    }

    @Test @Config(qualifiers = "es")
    fun agendaListsTheStandInsEventsByDateAnEventSetsAnAlertOrNavigatesAndATypeChipNarrowsThem() {
        val activity = Robolectric.buildActivity(SemanaSantaAgendaActivity::class.java).setup().get()
        val list = awaitOnMain { activity.findViewById<RecyclerView>(R.id.recyclerView)!!.takeIf { it.adapter != null } }
        // Raw ints used as MeasureSpecs carry mode bits of 0, so 1000 and 4000 are UNSPECIFIED
        // sizes. Layout then creates the rows.
        list.measure(1000, 4000); list.layout(0, 0, 1000, 4000)
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(layOut(activity.window.decorView).shows(R.id.btnDateFilter, R.string.action_date_filter))
        assertEquals("Procesión del Silencio", list.texts(R.id.evento_titulo)[0])
        // An event's options: setting an alert hands the event to the calendar.
        list.getChildAt(0).findViewById<android.view.View>(R.id.eventLayout)!!.performClick()
        // Tapping an event shows a dialog holding a list of actions, in which position 1 sets an
        // alert and position 0 gives directions.
        val options = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).findViewById<RecyclerView>(R.id.recycler_item)!!
        options.measure(1000, 4000); options.layout(0, 0, 1000, 4000)
        options.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.textView)!!.performClick()
        val alert = shadowOf(activity).nextStartedActivity
        // The alert is an ACTION_EDIT intent with title and beginTime extras. beginTime is epoch
        // milliseconds, compared exactly, so any shift in parsing the event's start shows here.
        assertEquals(android.content.Intent.ACTION_EDIT, alert.action)
        assertEquals("Procesión del Silencio", alert.getStringExtra("title"))
        assertEquals(1775649600000L, alert.getLongExtra("beginTime", 0))
        // Its directions: navigation to the event's latitude, then longitude.
        options.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.textView)!!.performClick()
        // The navigation URI gives latitude then longitude, separated by a comma.
        assertEquals("google.navigation:q=39.4627,-0.3287", shadowOf(activity).nextStartedActivity.dataString)
        val chips = activity.findViewById<RecyclerView>(R.id.mChipsView)!!.apply { measure(1000, 4000); layout(0, 0, 1000, 4000) }
        // Turning off the chip at position 1 must narrow the list from 2 events to 1. takeIf waits
        // until that happens.
        chips.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.chips_text)!!.performClick() // brotherhood acts off
        awaitOnMain { list.adapter!!.takeIf { it.itemCount == 1 } }
    }

    @Test @Config(qualifiers = "es")
    fun agendaOpensWhenTheServerHasNoSemanaSantaPoster() {
        val seed = JsonParser.parseString(File(System.getProperty("townserver.seed")).readText()).asJsonObject
        // Drops every poster whose fiesta is "SSM" before the server restarts with the edited
        // seed.
        seed.getAsJsonArray("posters").removeAll { it.asJsonObject["fiesta"].asString == "SSM" }
        server.restart(seed)
        // Without this, a list filled by an earlier test in the same JVM would still be there when
        // the activity loads.
        SemanaSantaAgendaActivity.getCategoriasUrl().clear() // the list is static: as on the app's first visit
        val activity = Robolectric.buildActivity(SemanaSantaAgendaActivity::class.java).setup().get()
        val list = awaitOnMain { activity.findViewById<RecyclerView>(R.id.recyclerView)!!.takeIf { it.adapter != null } }
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun processionsListTheStandInsAndOneOpensItsMapLayer() {
        val activity = Robolectric.buildActivity(SemanaSantaItinerarioActivity::class.java).setup().get()
        val list = awaitOnMain { activity.findViewById<RecyclerView>(R.id.recyclerView)!!.takeIf { it.adapter != null } }
        list.tap(0)
        // The list must hold a single procession after the tap.
        assertEquals(listOf("Santo Entierro"), list.texts(R.id.appText))
        val map = shadowOf(activity).nextStartedActivity
        assertEquals(MapsLayerItinerarioActivity::class.java.name, map.component?.className)
        assertEquals("Santo Entierro", map.getStringExtra("title"))
        // The layer URLs are passed as a String array, one URL for this procession.
        assertArrayEquals(arrayOf("https://maps.town.example/ssm/entierro"), map.getStringArrayExtra("layer_urls"))
    }

    @Test
    fun postersGridShowsTheSemanaSantaPostersAndPublicationsOpenTheirBooks() {
        val extras = android.content.Intent().putExtra("title", "T").putExtra("color", R.color.orange)
        // Two activities are built and only the last is kept, so the grid is checked on a repeated
        // visit.
        val posters = (1..2).map { Robolectric.buildActivity(SemanaSantaCartelesActivity::class.java, extras).setup().get() }.last() // a second visit
        val grid = awaitOnMain { posters.findViewById<RecyclerView>(R.id.recyclerView)!!.takeIf { it.adapter != null } }
        assertEquals(1, grid.adapter!!.itemCount)
        grid.measure(1000, 4000); grid.layout(0, 0, 1000, 4000)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.imageView)!!.performClick()
        // The tapped poster's image URL travels in the "photoURI0" extra.
        assertEquals("https://maps.town.example/img/ssm-es.png", shadowOf(posters).nextStartedActivity.getStringExtra("photoURI0"))

        val books = Robolectric.buildActivity(SemanaSantaPublicacionesActivity::class.java, extras).setup().get()
        // The publication at position 1 opens its PDF as the started intent's data.
        books.findViewById<RecyclerView>(R.id.recyclerView)!!.tap(1)
        assertEquals("https://www.semanasantamarinera.org/wp-content/uploads/2024_GuiaProcesiones.pdf", shadowOf(books).nextStartedActivity.dataString)
    }
}
