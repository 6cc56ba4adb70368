package es.dravafen.lanzadera.activities

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.server.TownServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MyIncidencesActivityTest {
    @get:Rule val server = TownServerRule()

    private fun post(device: String, text: String) {
        val c = URL("https://mapas.dravafen.es/lanzadera/viaPublica").openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.outputStream.use { it.write("descripcion=$text&direccion=Calle+Mayor&localizacion=39.47+-0.37&idDispositivo=$device".toByteArray()) }
        assertEquals(200, c.responseCode)
    }

    @Test
    fun listsTheDevicesIncidencesFromTheServer() {
        post("dev-7", "Farola+rota"); post("other", "Bache")
        RuntimeEnvironment.getApplication().getSharedPreferences("LanzaderaPrefs", Context.MODE_PRIVATE)
            .edit().putString("idDispositivo", "dev-7").commit()

        val activity = Robolectric.buildActivity(MyIncidencesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        repeat(100) { if (list.adapter == null) { Thread.sleep(50); shadowOf(activity.mainLooper).idle() } }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)

        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Farola rota", list.getChildAt(0).findViewById<TextView>(R.id.appTitulo)!!.text.toString())
    }
}
