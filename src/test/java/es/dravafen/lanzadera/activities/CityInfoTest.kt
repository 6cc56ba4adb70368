/*
 * Robolectric tests of the city-information screens. Each builds a screen, clicks one tile of a
 * grid and checks the intent it starts: either another screen with its extras, or a web page in
 * the intent data. openTile lays the grid out first so view holders exist to click, and pageOf
 * applies it to the grid the page screens share. The last test adds a channel to the server's seed
 * before the screen loads.
 */
package es.dravafen.lanzadera.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.dravafen.lanzadera.R
import com.google.gson.JsonParser
import es.dravafen.lanzadera.server.TownServerRule
import es.dravafen.lanzadera.types.bo.ChannelBO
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
class CityInfoTest {
    @get:Rule val server = TownServerRule()

    /** Clicks a tile of a grid whose adapter listens on the whole tile, and returns what its screen started. */
    private fun Activity.openTile(grid: Int, position: Int): Intent {
        // 1000 and 4000 are raw specs whose mode bits are zero, so both are unspecified. The
        // layout call then fixes 1000 by 4000 bounds, so the clicked position has a bound view
        // holder.
        findViewById<RecyclerView>(grid)!!.apply { measure(1000, 4000); layout(0, 0, 1000, 4000) }
            .findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return shadowOf(this).nextStartedActivity
    }

    /**
     * Builds the screen with no intent and returns the data string, the page address, of what the
     * tile at position starts.
     */
    private fun <A : Activity> pageOf(type: Class<A>, position: Int) =
        Robolectric.buildActivity(type).setup().get().openTile(R.id.recyclerView, position).dataString

    @Test @Config(qualifiers = "es")
    fun partiesListTheFestivalsAndTheTweetsAndAFestivalOpensItsPage() {
        val activity = Robolectric.buildActivity(PartiesActivity::class.java).setup().get()
        val list = awaitOnMain { activity.findViewById<RecyclerView>(R.id.recyclerView)!!.takeIf { it.adapter != null } }
        list.measure(1000, 4000); list.layout(0, 0, 1000, 4000)
        shadowOf(Looper.getMainLooper()).idle()
        // Rows come from two layouts: tiles with an appText view, and plain rows whose first child
        // is the TextView.
        val rows = (0 until list.childCount).map { list.getChildAt(it) as android.view.ViewGroup }
            .map { (it.findViewById<TextView>(R.id.appText) ?: it.getChildAt(0) as TextView).text.toString() }
        // Expected order: the header string, then two festivals, then two tweets.
        assertEquals(listOf(activity.getString(R.string.festesVLC), "Fallas", "Semana Santa Marinera",
            "Comencen les Falles!", "Mascletà a les 14h"), rows)
        // Once the window is laid out, the second row's card must be on screen before it is
        // tapped.
        assertTrue(layOut(activity.window.decorView).let { list.getChildAt(1).findViewById<View>(R.id.cardApp)!!.onScreen() })
        list.tap(1)
        assertEquals("https://www.dravafen.es/fallas", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun infoMunicipalGridsOpenTheirScreens() {
        val activity = Robolectric.buildActivity(InfMunicipalActivity::class.java).setup().get()
        // Positions are adapter positions: the fourth council tile and the second area tile.
        assertEquals(OrganosGobiernoActivity::class.java.name, activity.openTile(R.id.rvAyuntamiento, 3).component?.className)
        assertEquals(PartiesActivity::class.java.name, activity.openTile(R.id.rvAreas, 1).component?.className)
    }

    @Test
    fun cultureAndDisabilityGridsOpenTheirNearbyLists() {
        val culture = Robolectric.buildActivity(CultureActivity::class.java).setup().get().openTile(R.id.recycler_culture, 3)
        assertEquals(NearTransportActivity::class.java.name, culture.component?.className)
        // getIntExtra defaults to 0, so a missing type extra fails here instead of matching.
        assertEquals(14 to "cultura", culture.getIntExtra("type", 0) to culture.getStringExtra("servicio"))
        val social = Robolectric.buildActivity(DefensoraDiscapacidadActivity::class.java).setup().get().openTile(R.id.recycler_defensora, 1)
        assertEquals(NearUserDistanceActivity::class.java.name, social.component?.className)
        assertEquals("serviciossociales", social.getStringExtra("serviceId"))
    }

    @Test
    fun aTouristChoiceOpensTheDestinyWithTheTouristTiles() {
        // The destiny extra names the screen the choice leads to, here InfMunicipalActivity.
        val chooser = Robolectric.buildActivity(TipoUserActivity::class.java, Intent().putExtra("destiny", "info_municipal")).setup().get()
        val tourist = chooser.findViewById<TextView>(R.id.button_turista)!!
        layOut(chooser.window.decorView)
        assertTrue(tourist.onScreen())
        assertEquals(chooser.getString(R.string.turista), tourist.text.toString())
        tourist.performClick()
        val next = shadowOf(chooser).nextStartedActivity
        assertEquals(InfMunicipalActivity::class.java.name, next.component?.className)
        // The chooser finishes itself after starting its destiny.
        assertTrue(chooser.isFinishing)
        val info = Robolectric.buildActivity(InfMunicipalActivity::class.java, next).setup().get()
        // The screen built from the started intent must show three council tiles, the tourist
        // tiles of the test's name.
        assertEquals(3, info.findViewById<RecyclerView>(R.id.rvAyuntamiento)!!.adapter!!.itemCount)
    }

    /**
     * Each line opens one page screen and compares the address its tile starts. The es qualifier
     * matters where an address carries the language, as the first one does.
     */
    @Test @Config(qualifiers = "es")
    fun pageGridsOpenTheirPages() {
        assertEquals("http://www.city.example/QSIGE/apps/citaprevia/index.html?idioma=ES#!/newAppointment/", pageOf(CitaPreviaActivity::class.java, 0))
        assertEquals("https://valenciacovid19-valenciacovid19.hub.arcgis.com/pages/datos-covid", pageOf(Covid19Activity::class.java, 3))
        assertEquals("https://www.dravafen.es/cas/ayuntamiento/junta-de-gobierno-local", pageOf(OrganosGobiernoActivity::class.java, 1))
        assertEquals("https://www.dravafen.es/cas/participacion-ciudadana/noticias", pageOf(OrganosParticipacionActivity::class.java, 3))
        assertEquals("https://www.cityhall.example/-/infociudad-playa-de-pinedo-pueblo", pageOf(PlayasListadoActivity::class.java, 2))
    }

    @Test
    fun tramitesChannelTileOpensTheChannelsSubscription() {
        // The seed's path comes from the townserver.seed system property. The seed is read, given
        // one more channel and passed to server.restart, so the screen loads with the added
        // channel.
        val seed = JsonParser.parseString(File(System.getProperty("townserver.seed")).readText()).asJsonObject
        seed.getAsJsonArray("channels").add(JsonParser.parseString("""{"idCanal": 29, "nombre": "Avisos CENO", "tipo": 1, "grupo": "Servicios"}"""))
        server.restart(seed)
        val activity = Robolectric.buildActivity(TramitesYGestionesActivity::class.java).setup().get()
        awaitOnMain { activity.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter }
        // Position 6 must be the channel tile, and the intent it starts must carry the added
        // channel, id 29, as a ChannelBO extra.
        val subscribe = activity.openTile(R.id.recyclerView, 6)
        assertEquals(SubscribeCustomNotificationActivity::class.java.name, subscribe.component?.className)
        assertEquals(29L, subscribe.getParcelableExtra<ChannelBO>("channel_extra")!!.id)
    }
}
