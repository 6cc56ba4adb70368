/*
 * Checks the within-1-km map. With location permission granted and a simulated GPS position, the
 * screen draws a polygon as the first graphic of its second graphics overlay. The polygon's extent
 * must reach about 1000 m north and east of that position, give or take 40 m, and its centre must
 * share the position's longitude.
 */
package es.dravafen.lanzadera.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.mapping.view.MapView
import es.dravafen.lanzadera.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NearKmActivityTest {

    @Test
    fun drawsAOneKilometreCircleAroundTheUser() {
        val app = RuntimeEnvironment.getApplication()
        // The permission is granted before the activity is built, so that the screen can start its
        // location display during setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // As Covid19Activity opens its "within 1 km" entry.
        val intent = Intent(app, NearKmActivity::class.java).putExtra("title", "A 1 km")
        val activity = Robolectric.buildActivity(NearKmActivity::class.java, intent).setup().get()
        val mapView = activity.findViewById<MapView>(R.id.mapView)!!
        // The position is simulated only after the location display has started.
        awaitOnMain { mapView.locationDisplay.takeIf { it.isStarted } }
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.4690; longitude = -0.3770; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)

        // getOrNull and firstOrNull keep the block null while the second overlay or its graphic
        // does not exist yet, so the wait ends once the circle is drawn.
        val circle = awaitOnMain { mapView.graphicsOverlays.getOrNull(1)?.graphics?.firstOrNull() }.geometry as Polygon
        val box = circle.extent
        val metres = FloatArray(1)
        // The distance from the position north to the top edge of the extent gives the radius.
        Location.distanceBetween(39.4690, -0.3770, box.yMax, -0.3770, metres)
        assertEquals(1000f, metres[0], 40f)
        // The distance east to the right edge of the extent gives the radius again.
        Location.distanceBetween(39.4690, -0.3770, 39.4690, box.xMax, metres)
        assertEquals(1000f, metres[0], 40f)
        // Of the circle's centre, only the longitude is compared.
        assertEquals(-0.3770, box.center.x, 1e-4)
    }
}
