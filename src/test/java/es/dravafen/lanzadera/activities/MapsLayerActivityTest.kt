/*
 * Robolectric tests for the layered map screens, each reached the way the app reaches it: a
 * procession row tapped in the itinerary list starts the route map, and an EMT line action starts
 * the bus-line map. Both tests read the bottom sheet through sheetRows, which waits for the
 * actions RecyclerView to get an adapter and then lays it out at a fixed size so its rows exist as
 * child views. tapAt turns a WGS84 coordinate into screen pixels and hands a synthetic single tap
 * straight to the map's touch listener.
 */
package es.dravafen.lanzadera.activities

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.MapView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.adapter.ActionMapsAdapter
import es.dravafen.lanzadera.server.TownServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapsLayerActivityTest {
    /**
     * The JUnit rule wraps each test, so the server the activities load their data from is set up
     * before the test and torn down after it.
     */
    @get:Rule val server = TownServerRule()

    /** The rows the bottom sheet shows (legend entries or actions), once it shows some. */
    private fun sheetRows(activity: MapsLayerActivity): List<String> {
        // The takeIf keeps the block null until the sheet has an adapter, so the rows are never
        // read from an unbound list.
        val sheet = awaitOnMain { activity.findViewById<RecyclerView>(R.id.mActionsView)!!.takeIf { it.adapter != null } }
        // Laying the list out at a fixed 1000×4000 px box makes the RecyclerView create child
        // views for its rows, which childCount then counts.
        sheet.measure(1000, 4000); sheet.layout(0, 0, 1000, 4000)
        // One kind of row is itself a TextView, and the other holds one under R.id.action; the
        // safe cast tries the first form and falls back to the second.
        return (0 until sheet.childCount).map { i ->
            sheet.getChildAt(i).let { it as? TextView ?: it.findViewById<TextView>(R.id.action)!! }.text.toString()
        }
    }

    private fun tapAt(activity: MapsLayerActivity, lon: Double, lat: Double) {
        val mapView = activity.findViewById<MapView>(R.id.mapView)!!
        // The point is built in WGS84, with x as longitude and y as latitude, so locationToScreen
        // can project it into the map's own spatial reference.
        val at = mapView.locationToScreen(Point(lon, lat, SpatialReferences.getWgs84()))
        // Equal down and event times make the ACTION_UP event stand for an instant tap, which is
        // fed to onSingleTapConfirmed without any gesture detection.
        val now = SystemClock.uptimeMillis()
        (mapView.onTouchListener as DefaultMapViewOnTouchListener)
            .onSingleTapConfirmed(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x.toFloat(), at.y.toFloat(), 0))
    }

    @Test
    fun aProcessionOpensOnItsRouteWithItsLegendAndATappedRouteOffersDirections() {
        // The route map is started from the itinerary list, so its intent carries exactly the
        // extras the list puts there.
        val list = Robolectric.buildActivity(SemanaSantaItinerarioActivity::class.java).setup().get()
        awaitOnMain { list.findViewById<RecyclerView>(R.id.recyclerView)!!.takeIf { it.adapter != null } }.tap(0)
        // nextStartedActivity hands over the intent that the row tap started.
        val intent = shadowOf(list).nextStartedActivity
        val activity = Robolectric.buildActivity(MapsLayerItinerarioActivity::class.java, intent).setup().get()

        // The legend has two rows, one for the pending part of the route and one for the part
        // already done.
        assertEquals(listOf("Recorrido pendiente", "Recorrido realizado"), sheetRows(activity))
        listOf(R.id.btnShowLegend, R.id.btnCenterLocation).forEach { assertNotNull(activity.findViewById<FloatingActionButton>(it)!!.drawable) }
        // The map is fitted to the route's extent.
        val center = GeometryEngine.project(activity.findViewById<MapView>(R.id.mapView)!!.center, SpatialReferences.getWgs84()) as Point
        // Longitude is checked to 1e-6 but latitude only to 1e-4, so the fitted centre may drift a
        // little north or south and never east or west.
        assertEquals(-0.3280, center.x, 1e-6)
        assertEquals(39.4685, center.y, 1e-4)

        // This point lies near the route, so a tap there swaps the legend for the route's actions.
        tapAt(activity, -0.3260, 39.4710)
        // After the tap the sheet's adapter is an ActionMapsAdapter, and its only row is the
        // directions action.
        assertEquals(ActionMapsAdapter::class.java, activity.findViewById<RecyclerView>(R.id.mActionsView)!!.adapter!!.javaClass)
        assertEquals(listOf(activity.getString(R.string.como_llegar)), sheetRows(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottomSheet_background)!!.visibility)
    }

    @Test
    fun anEmtLineOpensItsFourLayersWithTheirLegend() {
        val host = Robolectric.buildActivity(SemanaSantaItinerarioActivity::class.java).setup().get()
        // What a stop's real-time action and the line picker run.
        ActionMapsAdapter.OpenEmtUrl(host, "5").execute()
        // The intent is awaited rather than read at once, so a start that happens after execute
        // returns is still caught.
        val intent: Intent = awaitOnMain { shadowOf(host).nextStartedActivity }
        val activity = Robolectric.buildActivity(MapsLayerEMTActivity::class.java, intent).setup().get()

        // The title is built from the line number "5" that was passed to OpenEmtUrl.
        assertEquals("Linea 5", activity.title)
        // The legend lists the line's four layers in this order.
        assertEquals(listOf("Autobuses", "Paradas", "Ruta", "Trayectos"), sheetRows(activity))
    }
}
