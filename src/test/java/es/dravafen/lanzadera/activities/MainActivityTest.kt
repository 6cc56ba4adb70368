/*
 * Builds the home screen from a seed rewritten for each test and checks which tiles it shows and
 * what they open. home copies the seed's first festival entry as a template for each title and
 * date range passed in, and restarts the server so the screen reads them. It then lays the grid
 * out tall enough that every tile is a child, which lets labels() and getChildAt use one index.
 * The Spanish locale comes from the class Config; one test changes the locale itself.
 */
package es.dravafen.lanzadera.activities

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import es.dravafen.lanzadera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import es.dravafen.lanzadera.server.TownServerRule
import es.dravafen.lanzadera.utils.Preferences
import es.dravafen.lanzadera.utils.Utils
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "es")
class MainActivityTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86 400 000.
     */
    private val day = 86_400_000L
    @get:Rule val server = TownServerRule()

    /** Opens the home screen against the stand-in (seeded with [fiestas], Valencian titles as its festivals name them) and returns its tiles. */
    private fun home(vararg fiestas: Pair<String, LongRange>): RecyclerView {
        val seed = JsonParser.parseString(File(System.getProperty("townserver.seed")).readText()).asJsonObject
        // The first festival entry becomes the template and is removed, so it shows up only if a
        // test passes its title.
        val list = seed.getAsJsonArray("fiestas"); val fallas = list[0].asJsonObject; list.remove(0)
        // Maps each Spanish title to its Valencian JSON value from the festivals array. A title
        // missing there keeps the template's tituloVa.
        val tituloVa = seed.getAsJsonArray("festivals").associate { it.asJsonObject["tituloEs"].asString to it.asJsonObject["tituloVa"] }
        fiestas.forEach { (title, dates) -> list.add(fallas.deepCopy().apply {
            // The range's ends become the start and end. For example, now - day..now + day starts
            // a day ago and ends a day from now.
            addProperty("tituloEs", title); tituloVa[title]?.let { add("tituloVa", it) }; addProperty("fechaInicio", dates.first); addProperty("fechaFin", dates.last) }) }
        server.restart(seed)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = home.findViewById<RecyclerView>(R.id.recyclerView)!!
        awaitOnMain { grid.adapter }
        // A height of 20000 lets every tile be laid out as a child. labels() relies on this.
        grid.measure(0, 0); grid.layout(0, 0, 1000, 20000)
        return grid
    }

    /**
     * Lists the labels of the laid-out children in order, so an index here is also a child index.
     */
    private fun RecyclerView.labels() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.appText)!!.text.toString() }

    @Test
    fun aFestivalTileShowsOnlyWhileItsDatesIncludeToday() {
        val now = System.currentTimeMillis()
        // The second range ends a day before now, so that tile must be left out.
        val labels = home("Fallas" to now - day..now + day, "Semana Santa Marinera" to now - 9 * day..now - day).labels()

        assertTrue(labels.contains("Fallas"))
        assertFalse(labels.contains("Semana Santa Marinera"))
        // These tiles show whatever the festival dates are.
        assertTrue(labels.containsAll(listOf("Ajustes", "Notificaciones", "Redes sociales")))
    }

    @Test
    fun aTouristSeesServicesNearbyAndOneSemanaSantaTile() {
        Preferences.updatePrefs(RuntimeEnvironment.getApplication(), "turista", true) // as the user-type chooser does
        val labels = home().labels()

        assertTrue(labels.toString(), labels.contains("Servicios próximos"))
        // Counting catches the tile being listed twice, not just being missing.
        assertEquals(labels.toString(), 1, labels.count { it == "Semana Santa Marinera" })
    }

    @Test
    fun aHomeTileOpensItsScreen() {
        val grid = home()
        grid.getChildAt(grid.labels().indexOf("Ajustes")).findViewById<android.view.View>(R.id.cardApp)!!.performClick()

        val activity = grid.context as MainActivity
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theFallasAndSemanaSantaTilesOpenTheirScreensInSpanishAndValencian() {
        val now = System.currentTimeMillis()
        // The locale is set before home builds the screen, so the tile titles come out in that
        // language.
        mapOf("es" to listOf("Fallas", "Semana Santa Marinera"), "va" to listOf("Falles", "Setmana Santa Marinera")).forEach { (lang, titles) ->
            Utils.setLocale(RuntimeEnvironment.getApplication(), lang) // as Settings' language list does
            // Both ranges include now, so both festival tiles must show.
            val grid = home("Fallas" to now - day..now + day, "Semana Santa Marinera" to now - day..now + day)
            val activity = grid.context as MainActivity
            // Pairs the titles with the screen classes in order; the Fallas title is checked
            // first.
            titles.zip(listOf(FallasActivity::class, SemanaSantaActivity::class)).forEach { (title, screen) ->
                grid.getChildAt(grid.labels().indexOf(title).also { assertTrue(grid.labels().toString(), it >= 0) })
                    .findViewById<android.view.View>(R.id.cardApp)!!.performClick()
                assertEquals(screen.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
            }
        }
    }

    @Test
    fun theAppBarShowsAboveTheContent() {
        // The grid's context is the home activity it belongs to.
        val activity = home().context as MainActivity
        layOut(activity.window.decorView)
        val bar = activity.findViewById<android.view.View>(R.id.appBar)!!
        assertTrue(bar.onScreen())
        // The bar's bottom edge must not fall below the top of the content, so the two do not
        // overlap.
        assertTrue(bar.bottom <= activity.findViewById<android.view.View>(R.id.nestedLayout)!!.top)
    }
}
