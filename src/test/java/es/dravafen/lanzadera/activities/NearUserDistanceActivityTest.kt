/*
 * Tests the screen of points of interest by distance for one service. In the first test a
 * simulated GPS position brings up a list and map markers for the places inside the default
 * radius, and unticking one category in the filter dialog shrinks both. In the second test there
 * is no location permission, so the user's pan, tap and pull-to-refresh are replayed by hand, and
 * the search must centre on the dropped pin. List counts include a header row, so each list count
 * is one more than the marker count.
 */
package es.dravafen.lanzadera.activities

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.MapView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.server.TownServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class NearUserDistanceActivityTest {
    @get:Rule val server = TownServerRule()

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun showsThePoisWithinTheRadiusAndTheFilterChangesThem() {
        // The permission is granted before the activity is built, so the location display can
        // start during setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // As CercaUserAdapter opens a point-of-interest category.
        val intent = Intent(app, NearUserDistanceActivity::class.java).putExtra("title", "Sanidad")
            .putExtra("color", R.color.colorPrimary).putExtra("serviceId", "sanidad").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val activity = Robolectric.buildActivity(NearUserDistanceActivity::class.java, intent).setup().get()
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.4690; longitude = -0.3770; time = System.currentTimeMillis() }
        // The position is pushed only after the location display has started.
        awaitOnMain { activity.findViewById<MapView>(R.id.filter__mapView)!!.locationDisplay.takeIf { it.isStarted } }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)

        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)!!
        // The overlay's graphics list is kept in a variable and asserted again after the filter
        // has been applied.
        val markers = activity.findViewById<MapView>(R.id.filter__mapView)!!.graphicsOverlays[0].graphics
        // Header and, within the default 500 m, the pharmacy (222 m) and the health centre (375 m), not the hospital (2.8 km).
        awaitOnMain { list.adapter?.takeIf { it.itemCount == 3 } }
        // There are two markers, one for each listed place, and the header has none.
        assertEquals(2, markers.size)
        assertNotNull(activity.findViewById<FloatingActionButton>(R.id.fabDirection)!!.drawable)

        // Unticking health centres in the filter dialog leaves the pharmacy.
        activity.findViewById<android.view.View>(R.id.item_menu_filtrar)!!.performClick()
        // The filter button opens the dialog synchronously, so the latest dialog is the filter
        // dialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val options = dialog.findViewById<RecyclerView>(R.id.mRecyclerView)!!
        // The options list is laid out so that the view holder at position 1 exists.
        options.measure(1000, 4000); options.layout(0, 0, 1000, 4000)
        options.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.filterCheckBox)!!.performClick()
        // The positive button applies the changed filter.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The list now holds the header plus the pharmacy.
        awaitOnMain { list.adapter?.takeIf { it.itemCount == 2 } }
        assertEquals(1, markers.size)
    }

    @Test
    fun aRefreshAfterDroppingASearchPinSearchesAroundThePin() {
        // No location permission, so no fix: the pin is the only place to search around.
        val intent = Intent(app, NearUserDistanceActivity::class.java).putExtra("title", "Sanidad")
            .putExtra("color", R.color.colorPrimary).putExtra("serviceId", "sanidad")
        val activity = Robolectric.buildActivity(NearUserDistanceActivity::class.java, intent).setup().get()
        val mapView = activity.findViewById<MapView>(R.id.filter__mapView)!!
        // The viewpoint is centred on the search position at a 1:5000 scale, so the middle of the
        // map falls on that spot.
        mapView.setViewpoint(Viewpoint(39.4690, -0.3770, 5000.0)) // the user pans there
        val now = SystemClock.uptimeMillis() // and taps the middle of the map
        (mapView.onTouchListener as DefaultMapViewOnTouchListener)
            .onSingleTapConfirmed(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, mapView.width / 2f, mapView.height / 2f, 0))
        // Idling the main looper runs whatever the tap posted, so the pin is in place before the
        // refresh; the refresh listener is then read from SwipeRefreshLayout's private mListener
        // field and called directly, in place of a pull gesture.
        shadowOf(Looper.getMainLooper()).idle()
        // then pulls to refresh
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)!!, "mListener").onRefresh()

        // Header and the pharmacy and the health centre, within 500 m of the pin.
        awaitOnMain { activity.findViewById<RecyclerView>(R.id.mRecyclerView)!!.adapter?.takeIf { it.itemCount == 3 } }
    }
}
