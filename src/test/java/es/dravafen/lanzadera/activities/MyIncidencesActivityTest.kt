package es.dravafen.lanzadera.activities

import android.content.Context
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

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MyIncidencesActivityTest {
    @get:Rule val server = TownServerRule()

    private fun post(device: String, text: String) = assertEquals(-1, DataLayer.postIncidencia(RuntimeEnvironment.getApplication(),
        false, arrayListOf(), text, null, null, "Calle Mayor", Point(-0.37, 39.47), "LIM", device))

    @Test
    fun listsTheDevicesIncidencesFromTheServer() {
        post("dev-7", "Farola rota"); post("other", "Bache")
        RuntimeEnvironment.getApplication().getSharedPreferences("LanzaderaPrefs", Context.MODE_PRIVATE)
            .edit().putString("idDispositivo", "dev-7").commit()

        val activity = Robolectric.buildActivity(MyIncidencesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        awaitOnMain { list.adapter }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)

        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Farola rota", list.getChildAt(0).findViewById<TextView>(R.id.appTitulo)!!.text.toString())
        assertEquals(activity.getString(R.string.incidencia_reg).uppercase(), list.getChildAt(0).findViewById<TextView>(R.id.appEstadoTexto)!!.text.toString())
    }

    @Test
    fun everyIncidenceRowShowsOnScreen() {
        post("dev-8", "Farola rota"); post("dev-8", "Bache")
        RuntimeEnvironment.getApplication().getSharedPreferences("LanzaderaPrefs", Context.MODE_PRIVATE)
            .edit().putString("idDispositivo", "dev-8").commit()

        val activity = Robolectric.buildActivity(MyIncidencesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        awaitOnMain { list.adapter?.takeIf { it.itemCount == 2 } }
        layOut(activity.window.decorView)
        assertEquals(2, list.childCount)
        assertTrue((0 until 2).all { list.getChildAt(it).findViewById<TextView>(R.id.appTitulo)!!.onScreen() })
    }
}
