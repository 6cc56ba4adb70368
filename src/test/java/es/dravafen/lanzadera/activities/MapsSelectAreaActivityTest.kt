/*
 * Exercises the area picker from start to finish against the local zone store. A tap on the map
 * centre picks the area, a name is typed and accepted, and the stored names are read back. A
 * second zone is then inserted directly, the zones dialog is opened, and deleting the first row
 * through its confirmation leaves only the other. Every database read and write goes through one
 * single-thread executor, so these calls run off the main thread, one after another, in the order
 * they were submitted.
 */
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
import es.dravafen.lanzadera.types.db.ViaPublicaZonaDB
import es.dravafen.lanzadera.types.db.repository.ViaPublicaZonaRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
    /**
     * A single-thread executor keeps repository calls off the main thread and runs them one at a
     * time.
     */
    private val db = Executors.newSingleThreadExecutor()
    /**
     * get() blocks on the future, so each call returns the zone names stored at that moment.
     */
    private fun zonas() = db.submit<List<String>> { ViaPublicaZonaRepository(app).getAll().map { it.nombre } }.get()

    @Test
    fun aZoneSavedInTheAreaPickerIsListedAndDeleted() {
        // As AvisosPorZonasActivity opens it from its "Mis zonas" tile.
        val a = Robolectric.buildActivity(MapsSelectAreaActivity::class.java,
            Intent(app, MapsSelectAreaActivity::class.java).putExtra("title", "Mis zonas")).setup().get()
        // The wait ends once the seek bar shows the default radius, that is, once the screen has
        // applied its initial radius.
        awaitOnMain { a.findViewById<SeekBar>(R.id.seekBar)!!.takeIf { it.progress == MapsSelectAreaActivity.DEFAULT_RADIO } }
        val mapView = a.findViewById<MapView>(R.id.mapView)!!
        // The tap lands on the map's centre pixel, which picks the area there.
        val now = SystemClock.uptimeMillis()
        (mapView.onTouchListener as DefaultMapViewOnTouchListener)
            .onSingleTapConfirmed(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, mapView.width / 2f, mapView.height / 2f, 0))
        a.findViewById<EditText>(R.id.nombre)!!.setText("Casa")
        a.findViewById<android.view.View>(R.id.btnAccept)!!.performClick()
        // The save runs away from the test thread, so the takeIf keeps the result null until
        // exactly one zone, Casa, is stored.
        awaitOnMain { zonas().takeIf { it == listOf("Casa") } }

        // A second zone, Trabajo, is written straight to the repository, so the dialog has to list
        // what is stored and not only what this screen saved.
        db.submit<Long?> { ViaPublicaZonaRepository(app).insert(ViaPublicaZonaDB(0, -0.37, 39.47, 500, "Trabajo")) }.get()

        a.findViewById<android.view.View>(R.id.btnZonas)!!.performClick()
        // The wait ends only at a dialog whose list already holds both zones.
        val dialog = awaitOnMain { ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<RecyclerView>(R.id.recycler_item)?.adapter?.itemCount == 2 } }
        // Laying out the dialog's decor view gives the rows real bounds, so onScreen can be judged
        // for each of them.
        val list = layOut(dialog.window!!.decorView).findViewById<RecyclerView>(R.id.recycler_item)!!
        val rows = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertTrue(rows.all { it.onScreen() && it.findViewById<android.view.View>(R.id.button_delete)!!.onScreen() }) // each zone with its delete icon
        // Casa, saved first, is the first row.
        assertEquals("Casa", rows[0].findViewById<RadioButton>(R.id.filter)!!.text.toString())
        // The delete icon opens a confirmation dialog, and the delete happens only when its
        // positive button is clicked next.
        rows[0].findViewById<android.view.View>(R.id.button_delete)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only Trabajo remains once the deletion has reached the store.
        awaitOnMain { zonas().takeIf { it == listOf("Trabajo") } }
    }
}
