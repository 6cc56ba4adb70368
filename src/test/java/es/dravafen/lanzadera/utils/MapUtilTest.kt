/*
 * Checks that MapUtil.toUtm turns a Web Mercator point and an ETRS89 / UTM 30N point of the same
 * place into the same longitude and latitude, within 1e-5 degrees, about 1.1 m of latitude; it
 * runs without Robolectric.
 */
package es.dravafen.lanzadera.utils

import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import org.junit.Assert.assertEquals
import org.junit.Test

class MapUtilTest {
    @Test
    fun toUtmGivesLongitudeAndLatitudeOfAMapPoint() {
        // Valencia town hall in Web Mercator, and in ETRS89 / UTM 30N (EPSG:25830).
        val mercator = MapUtil.toUtm(Point(-41890.64, 4789213.19, SpatialReferences.getWebMercator()))
        assertEquals(-0.37631, mercator.x, 1e-5)
        assertEquals(39.46995, mercator.y, 1e-5)
        val utm = MapUtil.toUtm(Point(725694.69, 4372215.67, SpatialReference.create(25830)))
        assertEquals(-0.37631, utm.x, 1e-5)
        assertEquals(39.46995, utm.y, 1e-5)
    }
}
