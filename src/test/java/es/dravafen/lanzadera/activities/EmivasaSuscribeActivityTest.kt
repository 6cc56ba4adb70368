/*
 * Covers the subscription reached from the zones grid: filling in the two numbers, the screen that
 * follows, the device's channel list on the server, and cancelling from the menu. The class runs
 * in PAUSED looper mode, so background results reach the views only while awaitOnMain idles the
 * main looper. Each test registers a device before subscribing. The first test checks that
 * device's channels after subscribing and again after cancelling.
 */
package es.dravafen.lanzadera.activities

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.server.TownServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class EmivasaSuscribeActivityTest {
    @get:Rule val server = TownServerRule()

    /**
     * Builds a fresh subscribe screen, fills both fields and presses subscribe. It returns at
     * once, so callers wait for the outcome themselves.
     */
    private fun subscribe(nia: String, digitos: String): EmivasaSuscribeActivity {
        val a = Robolectric.buildActivity(EmivasaSuscribeActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.txtSuscripcionAddEmivasaNia)!!.setText(nia)
        a.findViewById<EditText>(R.id.txtSuscripcionAddEmivasaDigitos)!!.setText(digitos)
        a.findViewById<android.view.View>(R.id.btnSuscripcionAddEmivasaSuscribirse)!!.performClick()
        return a
    }

    /** Taps the zones screen's Emivasa tile and returns the screen it starts. */
    private fun openEmivasaFromTheZones(): String {
        val zones = Robolectric.buildActivity(AvisosPorZonasActivity::class.java).setup().get()
        val grid = awaitOnMain { zones.findViewById<RecyclerView>(R.id.rvCanalesAvisosProximidad)!!.takeIf { it.adapter != null } }
        // Lays the grid out so that childCount covers the tiles. The index of the child whose
        // label matches is passed to tap as an adapter position, which works while every tile is
        // laid out in order from the first.
        grid.measure(0, 0); grid.layout(0, 0, 1000, 4000)
        grid.tap((0 until grid.childCount).first { grid.getChildAt(it).findViewById<TextView>(R.id.appText)!!.text == "Emivasa" })
        // Which class starts depends on whether the device is already subscribed.
        return shadowOf(zones).nextStartedActivity.component!!.className
    }

    @Test
    fun emivasaFromTheZonesSubscribesShowsItsMenuOnTheNextVisitAndCancels() {
        val dev = registerDevice()
        assertEquals(EmivasaSuscribeActivity::class.java.name, openEmivasaFromTheZones())
        val a = subscribe("123456", "4321")
        // The screen finishes only once the server has answered the subscription.
        awaitOnMain { a.takeIf { it.isFinishing } }
        assertEquals(EmivasaActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(deviceChannels(dev).contains("Emivasa"))

        // On the second visit the same tile opens the menu screen instead of the form.
        assertEquals(EmivasaActivity::class.java.name, openEmivasaFromTheZones())
        val menu = Robolectric.buildActivity(EmivasaActivity::class.java).setup().get()
        val list = awaitOnMain { menu.findViewById<RecyclerView>(R.id.mRecyclerView)!!.takeIf { it.adapter != null } }
        // The last menu row cancels the subscription. It opens a dialog, and its positive button
        // confirms.
        list.tap(list.adapter!!.itemCount - 1)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The menu finishes once the cancellation is done, and only then is the server's channel
        // list checked again.
        awaitOnMain { menu.takeIf { it.isFinishing } }
        assertFalse(deviceChannels(dev).contains("Emivasa"))
    }

    @Test
    fun anEmptyNiaIsRefused() {
        registerDevice()
        // An empty first number is caught on the form: the error is set on that field and no
        // screen starts.
        val a = subscribe("", "4321")
        assertEquals(a.getString(R.string.err_emivasa_nia), a.findViewById<EditText>(R.id.txtSuscripcionAddEmivasaNia)!!.error.toString())
        assertNull(shadowOf(a).nextStartedActivity)
    }
}
