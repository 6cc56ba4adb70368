/*
 * Tests the nearby-transport screen through one helper, open. It builds the intent that a category
 * tile sends, grants location permission and pushes a GPS position when asked to, and waits until
 * the view flipper leaves its first child. With a position, the screen lists a header plus the
 * nearby items sorted by distance and draws them as map markers in the same order. A tapped item
 * shows a callout, whose content opens an actions sheet, and the directions row there starts
 * turn-by-turn navigation. Without location the screen shows its empty state.
 */
package es.dravafen.lanzadera.activities

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.MapView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonParser
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.server.TownServerRule
import es.dravafen.lanzadera.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NearTransportActivityTest {
    @get:Rule
    val server = TownServerRule()

    private val app: Application = RuntimeEnvironment.getApplication()

    /** Opens the screen; [beforeFix] runs on it before the first location fix comes. */
    private fun open(type: Int, withLocation: Boolean, beforeFix: (ActivityController<NearTransportActivity>) -> Unit = {}): NearTransportActivity {
        // Permission is granted only when a location is wanted, and in that case a position is
        // pushed as well.
        if (withLocation) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // As NearUserAdapter opens a category tile.
        val intent = Intent(app, NearTransportActivity::class.java)
            .putExtra("title", "Taxis").putExtra("type", type)
            .putExtra("color", R.color.colorPrimary).putExtra("servicio", "taxis")
        // setup takes the activity through create, start and resume until it is visible, and only
        // then does beforeFix run.
        val controller = Robolectric.buildActivity(NearTransportActivity::class.java, intent).setup()
        beforeFix(controller)
        val activity = controller.get()
        if (withLocation) {
            val fix = Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 39.4690; longitude = -0.3770; time = System.currentTimeMillis()
            }
            shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        }
        val flipper = activity.findViewById<ViewFlipper>(R.id.viewFlipper)!!
        // The wait ends once the flipper shows any child other than the first, whichever outcome
        // the screen has reached.
        awaitOnMain { flipper.takeIf { it.displayedChild != 0 } }
        return activity
    }

    @Test
    fun listsTheNearbyItemsByDistanceOnTheMapAndInTheList() {
        val activity = open(Utils.NEAR_TAXI, true)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Header plus the stand-in's two taxi stops; markers in list order, nearest first.
        assertEquals(3, list.adapter!!.itemCount)
        val markers = activity.findViewById<MapView>(R.id.mapView)!!.graphicsOverlays[0].graphics
        // The marker latitudes come nearest first, in the same order as the list rows.
        assertEquals(listOf(39.4697, 39.4668), markers.map { (it.geometry as Point).y })
        assertNotNull(activity.findViewById<FloatingActionButton>(R.id.btnCenterLocation)!!.drawable)
    }

    @Test
    fun aTappedItemOffersItsActionsAndDirectionsStartNavigation() {
        val activity = open(Utils.NEAR_TAXI, true)
        // Position 1 is the first item, because position 0 is the header.
        activity.findViewById<RecyclerView>(R.id.recyclerView)!!.tap(1)
        // Clicking the callout's content opens the actions sheet.
        activity.findViewById<MapView>(R.id.mapView)!!.callout.content.performClick()
        val actions = activity.findViewById<RecyclerView>(R.id.mActionsView)!!
        // The sheet is laid out at a fixed box so that its rows exist as child views.
        actions.measure(1000, 4000); actions.layout(0, 0, 1000, 4000)
        val row = actions.getChildAt(0)
        assertEquals(activity.getString(R.string.como_llegar), row.findViewById<TextView>(R.id.action)!!.text.toString())

        row.performClick()
        val navigation = shadowOf(activity).nextStartedActivity
        // The navigation URI targets the tapped item's lat,lng pair.
        assertEquals("google.navigation:q=39.4697,-0.3763", navigation.dataString)
        // The intent is bound to the package of the maps app.
        assertEquals("com.google.android.apps.maps", navigation.`package`)
    }

    @Test
    fun withoutLocationShowsTheEmptyState() {
        val activity = open(Utils.NEAR_TAXI, false)
        // Child 1 of the flipper is the one that holds the empty-state text.
        assertEquals(1, activity.findViewById<ViewFlipper>(R.id.viewFlipper)!!.displayedChild)
        assertEquals(activity.getString(R.string.no_location_incidencia),
            activity.findViewById<TextView>(R.id.empty_text)!!.text.toString())
    }

    @Test
    fun pausedAndResumedBeforeItsFirstFixItStillLoadsOnTheFix() {
        // The pause and resume come after setup and before any position has arrived.
        val activity = open(Utils.NEAR_TAXI, true) { it.pause().resume() }
        // The position that arrives afterwards still loads the header plus the two items.
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount)
    }

    @Test
    fun aOneLineCarParkShowsItsLine() {
        // The seed file is parsed and extended with one car park point, which is then served
        // through restart.
        val seed = JsonParser.parseString(File(System.getProperty("townserver.seed")).readText()).asJsonObject
        seed.getAsJsonArray("points").add(JsonParser.parseString(
            """{"servicio":"aparcamientos","titulo":"Parking Centro","mensaje":"Parking Centro","lat":39469700,"lon":-376300}"""))
        server.restart(seed)
        // The car park category is opened with a location, so the new point is among the nearby
        // results.
        val list = open(Utils.NEAR_APARCAMIENTOS, true).findViewById<RecyclerView>(R.id.recyclerView)!!
        // The list is laid out so that a view holder exists for position 1.
        list.measure(1000, 4000); list.layout(0, 0, 1000, 4000)
        // The row after the header shows the car park's title on its first line.
        assertEquals("Parking Centro", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.linea1)!!.text.toString())
    }
}
