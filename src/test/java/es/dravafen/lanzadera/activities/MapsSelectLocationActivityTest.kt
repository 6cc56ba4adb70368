/*
 * Checks that the location picker returns the point that was tapped. It opens at a given position,
 * a single tap 100 px east of the map centre moves the pick, and Accept finishes with RESULT_OK
 * and lat/lng extras. The expected longitude is the starting one plus what the map scale turns 100
 * px into, while the latitude stays where it was.
 */
package es.dravafen.lanzadera.activities

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.MapView
import es.dravafen.lanzadera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapsSelectLocationActivityTest {

    @Test
    fun pickingAPointReturnsItsLatLng() {
        // As IncidenciaTercerPasoFragment opens it, with the incidence's current position.
        val intent = Intent(RuntimeEnvironment.getApplication(), MapsSelectLocationActivity::class.java)
            .putExtra("lat", 39.4699).putExtra("lng", -0.3763)
        val controller = Robolectric.buildActivity(MapsSelectLocationActivity::class.java, intent).setup()
        val activity = controller.get()
        val mapView = activity.findViewById<MapView>(R.id.mapView)!!
        // The callout is already showing at the position passed in, before any tap.
        assertTrue(mapView.callout.isShowing)

        // Tap 100 px east of the centre of the map.
        val x = mapView.width / 2f + 100
        val y = mapView.height / 2f
        // Equal down and event times make this an instant tap, handed straight to the map's
        // single-tap handler.
        val tap = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0)
        (mapView.onTouchListener as DefaultMapViewOnTouchListener).onSingleTapConfirmed(tap)
        activity.findViewById<android.view.View>(R.id.btnAccept)!!.performClick()

        // The shadow exposes the result code and intent that the activity set when Accept was
        // clicked.
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val lat = result.resultIntent.getDoubleExtra("lat", 0.0)
        val lng = result.resultIntent.getDoubleExtra("lng", 0.0)
        // The tap moved only sideways, so the latitude stays at its starting value.
        assertEquals(39.4699, lat, 1e-4)
        // 100 px at 1:5000 (96 dpi) is 132.3 Web Mercator metres, 0.00119 degrees of longitude.
        assertEquals(-0.3763 + 0.00119, lng, 1e-5)
    }
}
