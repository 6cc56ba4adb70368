/*
 * Drives the incident-report wizard of NotificarIncidenciaActivity under Robolectric with a paused
 * main looper, so each click is followed by idling the looper to run the work it posted.
 * startAtFirstStep stores a device id, waits for the category grid to fill from the server held by
 * TownServerRule, and taps the second tile, and every test starts from the form that opens. The
 * longest test goes through description, the no-contact dialog, a gallery photo and a map location
 * to submission. It then reads the report back from the server by that device id. The other tests
 * cover Up navigation, the validation dialogs and what the first step shows.
 */
package es.dravafen.lanzadera.activities

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.server.TownServerRule
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NotificarIncidenciaActivityTest {
    @get:Rule val server = TownServerRule()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * In PAUSED mode, tasks posted to the main thread run only when the looper is idled, so every
     * helper that acts on the UI idles afterwards.
     */
    private fun idle(a: Activity) = shadowOf(a.mainLooper).idle()
    /**
     * The !! makes a missing view fail the test at once instead of letting the click be skipped.
     */
    private fun click(a: Activity, v: View?) { v!!.performClick(); idle(a) }
    /**
     * Reads the message of the most recently shown dialog and throws if that dialog has no
     * android.R.id.message view.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Opens the wizard, waits for the categories from the server and picks the leaf category "Limpieza". */
    private fun startAtFirstStep(): NotificarIncidenciaActivity {
        // The id "dev-9" is the one the submit test later filters by when it queries the server
        // for stored reports.
        app.getSharedPreferences("LanzaderaPrefs", 0).edit().putString("idDispositivo", "dev-9").commit()
        val a = Robolectric.buildActivity(NotificarIncidenciaActivity::class.java).setup().get()
        val grid = a.findViewById<RecyclerView>(R.id.rvCategories)!!
        // Loading happens off the main thread, so each round sleeps to let it progress and idles
        // to deliver its result. 200 rounds of 25 ms allow about 5 s. Once the adapter has items
        // the remaining rounds do nothing, and if it never fills, the label assertion below fails.
        repeat(200) { if ((grid.adapter?.itemCount ?: 0) == 0) { Thread.sleep(25); idle(a) } }
        // The grid is measured and laid out by hand with exact 1000×2000 specs, because without a
        // layout pass it creates no child views and childCount stays 0.
        grid.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1000, 2000)
        val tiles = (0 until grid.childCount).map { grid.getChildAt(it) }
        // The top level must hold exactly these two tiles in this order, which is why index 1
        // below is Limpieza.
        assertEquals(listOf("Alumbrado", "Limpieza"), tiles.map { it.findViewById<TextView>(R.id.appText)!!.text.toString() })
        click(a, tiles[1])
        return a
    }

    @Test
    fun aReportWithAPhotoFromTheGalleryReachesTheServerAndClosesTheWizard() {
        // All three permissions are granted before the form opens, so no permission request
        // interrupts the photo flow whichever image permission the app checks on the simulated API
        // level.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        val a = startAtFirstStep()
        a.findViewById<EditText>(R.id.edit_description)!!.setText("Papelera rota")
        // With a description but no phone or mail, Next shows a confirmation dialog, and its
        // positive button is pressed below.
        click(a, a.findViewById(R.id.button_next))
        click(a, (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)) // continue without contact

        val photo = Uri.parse("content://media/external/images/media/7")
        // Registers bytes for this content URI, so the app can open the chosen photo through the
        // ContentResolver without a real media store.
        shadowOf(app.contentResolver).registerInputStream(photo, ByteArrayInputStream("JPEG-BYTES".toByteArray()))
        val addPhoto = a.findViewById<View>(R.id.lineaAddImage)!!
        // The window is laid out before onScreen is checked, because without a layout pass views
        // have no size or position.
        layOut(a.window.decorView)
        assertTrue(addPhoto.onScreen())
        assertEquals(a.getString(R.string.add_photo), addPhoto.findViewById<TextView>(R.id.text_add_photo)!!.text.toString())
        click(a, addPhoto)
        val source = ShadowDialog.getLatestDialog()
        // The source dialog's three buttons must read camera, gallery and cancel, in that order.
        assertEquals(listOf(R.string.picture_source_camera, R.string.picture_source_gallery, R.string.cancelar).map { a.getString(it) },
            listOf(R.id.camera_button, R.id.gallery_button, R.id.dialog_button_cancel).map { source.findViewById<TextView>(it)!!.text.toString() })
        click(a, source.findViewById(R.id.gallery_button))
        // The result is delivered against the intent the activity actually started for a result,
        // so the request code matches. The returned data carries the registered photo URI.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        idle(a)
        // F_SECOND is the tag of the wizard's second step, where the photo count is shown.
        val photos = a.supportFragmentManager.findFragmentByTag("F_SECOND")!!.requireView().findViewById<TextView>(R.id.text_images_count)!!
        // getQuantityString with quantity 1 picks the singular plural form and fills in the number
        // 1.
        assertEquals(a.resources.getQuantityString(R.plurals.list_image_count, 1, 1), photos.text.toString()) // one photo, in the singular
        click(a, a.findViewById(R.id.button_next))
        // The summary's string has a %s that the app fills with the photo count, giving "1" here.
        // The count is read from the view next to text_no_location inside main_container.
        assertEquals(a.getString(R.string.create_incidence_images).replace("%s", "1"), (a.findViewById<View>(R.id.main_container)!!.findViewById<View>(R.id.text_no_location)!!.parent as View).findViewById<TextView>(R.id.text_images_count)!!.text.toString())

        val noLocation = a.findViewById<View>(R.id.main_container)!!.findViewById<TextView>(R.id.text_no_location)!!
        layOut(a.window.decorView)
        assertTrue(noLocation.onScreen())
        assertEquals(a.getString(R.string.create_incidence_add_location), noLocation.text.toString())
        // Tapping the no-location text must start MapsSelectLocationActivity for a result. The
        // returned lat and lng extras act as the chosen point.
        click(a, noLocation)
        val map = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(MapsSelectLocationActivity::class.java.name, map.component!!.className)
        shadowOf(a).receiveResult(map, Activity.RESULT_OK, Intent().putExtra("lat", 39.47).putExtra("lng", -0.37))
        idle(a)
        val send = a.findViewById<TextView>(R.id.button_next)!!
        // The looper is not idled after this click, so the disabled state is observed before the
        // send completes.
        send.performClick()
        assertFalse(send.isEnabled) // while it sends, a second tap cannot send it again
        // Waits up to about 5 s, in 25 ms rounds, for the activity to finish once the server has
        // accepted the report.
        repeat(200) { if (!a.isFinishing) { Thread.sleep(25); idle(a) } }

        assertTrue(a.isFinishing)
        // Fetches the reports stored for dev-9 and takes the first element, which is the report
        // sent above.
        val sent = JSONArray(URL("https://mapas.dravafen.es/lanzadera/viaPublica/incidencias?idDispositivo=dev-9").readText()).getJSONObject(0)
        assertEquals("Papelera rota", sent.getString("descripcion"))
        // The category is sent as a code, "LIM", rather than as the tile's label.
        assertEquals("LIM", sent.getString("categoria"))
        // Doubles are compared within 1e-9, so the latitude must arrive unchanged from the map
        // result.
        assertEquals(39.47, sent.getDouble("latitud"), 1e-9)
        // "imagenes" holds a count of photos, not the photo data.
        assertEquals(1, sent.getInt("imagenes"))
    }

    @Test
    fun upFromTheFormGoesBackToTheCategoriesAndChoosingAgainShowsTheForm() {
        val a = startAtFirstStep()
        // Up from the form must bring back the category grid, not close the activity.
        shadowOf(a).clickMenuItem(android.R.id.home) // the toolbar's Up
        idle(a)
        val grid = a.findViewById<RecyclerView>(R.id.rvCategories)!!
        layOut(a.window.decorView)
        assertTrue(grid.onScreen())

        click(a, grid.getChildAt(1)) // "Limpieza" again
        layOut(a.window.decorView)
        // The safe call turns a missing view into a failed assertion instead of a
        // NullPointerException.
        assertTrue(a.findViewById<View>(R.id.edit_description)?.onScreen() == true)
    }

    @Test
    fun noDescriptionOrABadPhoneOrEmailIsRefused() {
        val a = startAtFirstStep()
        val next = a.findViewById<View>(R.id.button_next)
        // With an empty description the description error comes first.
        click(a, next)
        assertEquals(a.getString(R.string.message_description_required), dialogMessage())

        a.findViewById<EditText>(R.id.edit_description)!!.setText("Bache")
        // A five-digit phone is rejected even though the description is now filled in.
        a.findViewById<EditText>(R.id.edit_phone)!!.setText("12345")
        click(a, next)
        assertEquals(a.getString(R.string.error_validacion_phone_incidencia), dialogMessage())

        // The phone is cleared so that only the mail, which has no domain, can be refused.
        a.findViewById<EditText>(R.id.edit_phone)!!.setText("")
        a.findViewById<EditText>(R.id.edit_mail)!!.setText("vecino@")
        click(a, next)
        assertEquals(a.getString(R.string.error_validacion_email_incidencia), dialogMessage())
        // After refused input the second step was never added, so the wizard stays on the first
        // step.
        assertNull(a.supportFragmentManager.findFragmentByTag("F_SECOND"))
    }

    @Test
    fun theFirstStepsFormAndItsNextButtonShowOnScreen() {
        val a = startAtFirstStep()
        layOut(a.window.decorView)
        assertTrue(a.findViewById<View>(R.id.edit_description)!!.onScreen())
        // Checks the description field's hint and, below, the Next button's label, so a layout
        // that hides either fails.
        assertEquals(a.getString(R.string.hint_descripcion_incidencia), a.findViewById<EditText>(R.id.edit_description)!!.hint.toString())
        val next = a.findViewById<TextView>(R.id.button_next)!!
        assertEquals(a.getString(R.string.create_incidence_continue), next.text.toString())
        assertTrue(next.onScreen())
    }
}
