/*
 * Opens each information grid, taps its tiles, and checks which screen class each tap starts,
 * along with the address the finder page loads. tapTile covers the single-tap case; the incidents
 * test keeps one grid for several taps and also checks a tap made while a data change is pending.
 */
package es.dravafen.lanzadera.activities

import android.app.Activity
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import es.dravafen.lanzadera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InfoGridsTest {

    /**
     * Builds the screen, taps the tile at the position given, and returns the class name of
     * whatever it started, or null when the intent has no component.
     */
    private fun <A : Activity> tapTile(type: Class<A>, list: Int, position: Int): String? {
        val activity = Robolectric.buildActivity(type).setup().get()
        activity.findViewById<RecyclerView>(list)!!.tap(position)
        return shadowOf(activity).nextStartedActivity.component?.className
    }

    @Test
    fun beachesGridOpensTheBeachList() {
        assertEquals(PlayasListadoActivity::class.java.name, tapTile(PlayasActivity::class.java, R.id.recyclerView, 0))
    }

    @Test
    fun incidentsGridOpensReportingAndMyIncidents() {
        val activity = Robolectric.buildActivity(IncidenciasActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        grid.tap(0)
        assertEquals(NotificarIncidenciaActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        grid.tap(1)
        assertEquals(MyIncidencesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // A tile tapped while the grid reloads, before its next layout, has no position: nothing opens.
        grid.adapter!!.notifyDataSetChanged()
        grid.getChildAt(0).performClick()
        // nextStartedActivity is null because neither tap earlier left a start pending and this
        // click started none.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun tourismGridOpensTheFinderWhichLoadsItsPage() {
        assertEquals(FinderActivity::class.java.name, tapTile(TourismActivity::class.java, R.id.tourism__list, 0))
        val finder = Robolectric.buildActivity(FinderActivity::class.java).setup().get()
        val web = finder.findViewById<WebView>(R.id.finder__webview)
        // The finder's WebView must have loaded finder_url from the resources.
        assertEquals(finder.getString(R.string.finder_url), shadowOf(web).lastLoadedUrl)
    }
}
