/*
 * Checks the location picker's address search: a geocoder shadow knows one address, and the test
 * searches for it, reads the map centre and presses accept. The shadow answers only names that
 * start with the known text and returns nothing for reverse lookups. The picker's result must
 * carry the found coordinates.
 */
package es.dravafen.lanzadera.activities

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.widget.SearchView
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.MapView
import es.dravafen.lanzadera.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** The host's geocoding service, knowing one street address. */
@Implements(Geocoder::class)
class OneAddressGeocoder {
    /**
     * A name that starts with the known text gets one address with fixed coordinates. Any other
     * name gets an empty list.
     */
    @Implementation
    fun getFromLocationName(name: String, max: Int, a: Double, b: Double, c: Double, d: Double): List<Address> =
        if (!name.startsWith("Plaza del Ayuntamiento")) emptyList()
        else listOf(Address(Locale.getDefault()).apply { setAddressLine(0, "Plaza del Ayuntamiento, 1"); latitude = 39.4699; longitude = -0.3763 })

    /**
     * Reverse lookups always come back empty.
     */
    @Implementation
    fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> = emptyList()
}

/**
 * The Config registers the shadow for this class only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OneAddressGeocoder::class])
class MapsActivityTest {

    @Test
    fun anAddressSearchedCentresTheMapOnItAndIsTheLocationPicked() {
        // As IncidenciaTercerPasoFragment opens the picker for an incidence with no position yet.
        val intent = Intent(RuntimeEnvironment.getApplication(), MapsSelectLocationActivity::class.java)
            .putExtra("activity_title", "Ubicación")
        val activity = Robolectric.buildActivity(MapsSelectLocationActivity::class.java, intent).setup().get()
        // Waits until the search view exists and no point has been picked yet. setQuery with
        // submit true then runs the search.
        awaitOnMain { activity.findViewById<SearchView>(R.id.searchView)!!.takeIf { activity.locationPoint == null } }
            .setQuery("Plaza del Ayuntamiento", true)

        // The map centre is in the map's own spatial reference. Projecting it to WGS84 makes x the
        // longitude and y the latitude, each checked to within 1e-6.
        val center = GeometryEngine.project(activity.findViewById<MapView>(R.id.mapView)!!.center, SpatialReferences.getWgs84()) as Point
        assertEquals(-0.3763, center.x, 1e-6)
        assertEquals(39.4699, center.y, 1e-6)
        // Accept closes the picker with RESULT_OK and the picked point as lat and lng extras.
        activity.findViewById<android.view.View>(R.id.btnAccept)!!.performClick()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // getDoubleExtra falls back to 0.0 when an extra is missing, which would fail these
        // checks.
        assertEquals(39.4699, result.resultIntent.getDoubleExtra("lat", 0.0), 1e-9)
        assertEquals(-0.3763, result.resultIntent.getDoubleExtra("lng", 0.0), 1e-9)
    }
}
