/*
 * Checks that My incidences lists only the incidences of this device. Three incidences are posted
 * to the test server under two device ids, the app's stored device id is set to one of them, and
 * the screen must show exactly that device's two rows, laid out on screen with their titles and
 * status.
 */
package es.dravafen.lanzadera.activities

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.data.DataLayer
import es.dravafen.lanzadera.types.Point
import es.dravafen.lanzadera.server.TownServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode

/**
 * In paused looper mode, tasks posted to the main thread do not run on their own; they run only
 * when the main looper is idled.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MyIncidencesActivityTest {
    @get:Rule val server = TownServerRule()

    /**
     * Each post must return -1, so a post that returns anything else fails the test straight away.
     */
    private fun post(device: String, text: String) = assertEquals(-1, DataLayer.postIncidencia(RuntimeEnvironment.getApplication(),
        false, arrayListOf(), text, null, null, "Calle Mayor", Point(-0.37, 39.47), "LIM", device))

    @Test
    fun listsTheDevicesIncidencesFromTheServerEachRowOnScreen() {
        // Two incidences go to dev-7 and one to another device, which must not be listed; commit
        // writes the device id synchronously, so it is stored before the activity reads it.
        post("dev-7", "Farola rota"); post("dev-7", "Bache"); post("other", "Socavón")
        RuntimeEnvironment.getApplication().getSharedPreferences("LanzaderaPrefs", Context.MODE_PRIVATE)
            .edit().putString("idDispositivo", "dev-7").commit()

        val activity = Robolectric.buildActivity(MyIncidencesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The wait ends when the adapter holds exactly two items, the ones posted for dev-7.
        awaitOnMain { list.adapter?.takeIf { it.itemCount == 2 } }
        // Laying out the decor view gives the rows real bounds, so onScreen can be judged for
        // them.
        layOut(activity.window.decorView)

        assertEquals(2, list.childCount)
        val titles = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.appTitulo)!! }
        assertTrue(titles.all { it.onScreen() })
        assertTrue((0 until 2).all { list.getChildAt(it).findViewById<View>(R.id.cardApp)!!.onScreen() }) // the row's tap target
        // The titles are compared as a set because the test does not check their order.
        assertEquals(setOf("Farola rota", "Bache"), titles.map { it.text.toString() }.toSet())
        // The status of the first row is the registered-state string in upper case.
        assertEquals(activity.getString(R.string.incidencia_reg).uppercase(), list.getChildAt(0).findViewById<TextView>(R.id.appEstadoTexto)!!.text.toString())
    }
}
