/*
 * Checks that a Point and a ChannelBO with register fields come back equal after a Parcel round
 * trip, and that a Point also survives Gson as plain x and y.
 */
package es.dravafen.lanzadera.types

import android.os.Bundle
import com.google.gson.Gson
import es.dravafen.lanzadera.types.bo.ChannelBO
import es.dravafen.lanzadera.types.bo.FieldBO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PointTest {

    /**
     * Marshals the value inside a Bundle, rewinds the parcel so reading starts at its first byte,
     * and unmarshals with the test's class loader so the app's Parcelable classes can be built.
     */
    private fun <T : android.os.Parcelable> throughParcel(key: String, value: T): T? {
        val parcel = android.os.Parcel.obtain()
        parcel.writeBundle(Bundle().apply { putParcelable(key, value) })
        parcel.setDataPosition(0)
        val bundle = parcel.readBundle(javaClass.classLoader)!!
        parcel.recycle()
        // getParcelable(String) is deprecated from API 33.
        @Suppress("DEPRECATION")
        return bundle.getParcelable(key)
    }

    @Test
    fun aPointSurvivesAParcelAndGson() {
        val point = Point(-0.3763, 39.4699)
        assertEquals(point, throughParcel("location", point))
        val json = Gson().toJson(point)
        assertEquals("""{"x":-0.3763,"y":39.4699}""", json)
        assertEquals(point, Gson().fromJson(json, Point::class.java))
    }

    @Test
    fun aChannelTravelsWithItsRegisterFields() {
        val channel = ChannelBO(5L, "Ceno", group = "Ciudad", checked = true,
            registerFields = listOf(FieldBO("dni", "DNI", "DNI")))
        val back = throughParcel("channel_extra", channel)!!
        assertEquals(channel.copy(), back)
        assertEquals(true, back.checked)
        assertEquals("DNI", back.registerFields!!.single().label)
    }
}
