package es.dravafen.lanzadera.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import android.widget.RadioButton
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.MapView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.types.db.repository.ViaPublicaZonaRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class MapsSelectAreaActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = Executors.newSingleThreadExecutor()
    private fun zonas() = db.submit<List<String>> { ViaPublicaZonaRepository(app).getAll().map { it.nombre } }.get()

    @Test
    fun aZoneSavedInTheAreaPickerIsListedAndDeleted() {
        // As AvisosPorZonasActivity opens it from its "Mis zonas" tile.
        val a = Robolectric.buildActivity(MapsSelectAreaActivity::class.java,
            Intent(app, MapsSelectAreaActivity::class.java).putExtra("title", "Mis zonas")).setup().get()
        awaitOnMain { a.findViewById<SeekBar>(R.id.seekBar)!!.takeIf { it.progress == MapsSelectAreaActivity.DEFAULT_RADIO } }
        val mapView = a.findViewById<MapView>(R.id.mapView)!!
        val now = SystemClock.uptimeMillis()
        (mapView.onTouchListener as DefaultMapViewOnTouchListener)
            .onSingleTapConfirmed(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, mapView.width / 2f, mapView.height / 2f, 0))
        a.findViewById<EditText>(R.id.nombre)!!.setText("Casa")
        a.findViewById<android.view.View>(R.id.btnAccept)!!.performClick()
        awaitOnMain { zonas().takeIf { it == listOf("Casa") } }

        a.findViewById<android.view.View>(R.id.btnZonas)!!.performClick()
        val list = awaitOnMain { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.recycler_item) }
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Casa", row.findViewById<RadioButton>(R.id.filter)!!.text.toString())
        row.findViewById<android.view.View>(R.id.button_delete)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitOnMain { zonas().takeIf { it.isEmpty() } }
    }
}
