package es.dravafen.lanzadera.activities

import android.widget.EditText
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.server.TownServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class EmivasaSuscribeActivityTest {
    @get:Rule val server = TownServerRule()

    private fun subscribe(nia: String, digitos: String): EmivasaSuscribeActivity {
        registerDevice()
        val a = Robolectric.buildActivity(EmivasaSuscribeActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.txtSuscripcionAddEmivasaNia)!!.setText(nia)
        a.findViewById<EditText>(R.id.txtSuscripcionAddEmivasaDigitos)!!.setText(digitos)
        a.findViewById<android.view.View>(R.id.btnSuscripcionAddEmivasaSuscribirse)!!.performClick()
        return a
    }

    @Test
    fun aGoodNiaOpensTheEmivasaMenu() {
        val a = subscribe("123456", "4321")
        awaitOnMain { a.takeIf { it.isFinishing } }
        assertEquals(EmivasaActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun anEmptyNiaIsRefused() {
        val a = subscribe("", "4321")
        assertEquals(a.getString(R.string.err_emivasa_nia), a.findViewById<EditText>(R.id.txtSuscripcionAddEmivasaNia)!!.error.toString())
        assertNull(shadowOf(a).nextStartedActivity)
    }
}
