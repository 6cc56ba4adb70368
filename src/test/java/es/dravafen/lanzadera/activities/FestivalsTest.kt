/*
 * Checks the festival screens: the calendar with its type chips and date filter, the posters grid
 * and preview, the type tiles, the booklet tile, and the music player. The calendar tests wait on
 * the same adapter instance while the filters change its count, and they read the date-filter flag
 * from FallasCalendarActivity itself, not from the activity instance. The shows extension and the
 * helpers from CityServicesTest test visibility on a window laid out by hand.
 */
package es.dravafen.lanzadera.activities

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.server.TownServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Whether the control [id] in this laid-out window is on screen and shows the word [text]. */
fun View.shows(id: Int, text: Int) = findViewById<android.view.ViewGroup>(id)!!.let { control ->
    control.onScreen() && (0 until control.childCount).any { (control.getChildAt(it) as? TextView)?.text == context.getString(text) } }

@RunWith(RobolectricTestRunner::class)
class FestivalsTest {
    @get:Rule val server = TownServerRule()

    /**
     * Opens the date filter, waits for its DatePickerDialog, sets the day and confirms. The
     * confirm is what applies the filter.
     */
    private fun pickDate(activity: FallasCalendarActivity, day: Int) {
        activity.findViewById<View>(R.id.btnDateFilter)!!.performClick()
        val picker = awaitOnMain { ShadowDialog.getLatestDialog() as? DatePickerDialog }
        picker.updateDate(2026, 2, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test @Config(qualifiers = "es") @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a device does
    fun fallasCalendarShowsItsEventsAndTheirOptionsOnScreenAndNarrowsByTypeChipAndDate() {
        val activity = Robolectric.buildActivity(FallasCalendarActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Both seed events must be listed. The adapter is kept because the later filters change
        // its item count in place.
        val events = awaitOnMain { list.adapter?.takeIf { it.itemCount == 2 } }
        assertTrue(layOut(activity.window.decorView).shows(R.id.btnDateFilter, R.string.action_date_filter))
        // A childCount of 2 means both rows were laid out, not just bound.
        assertEquals(2, list.childCount)
        assertTrue((0 until 2).all { list.getChildAt(it).findViewById<TextView>(R.id.evento_titulo)!!.onScreen() })

        list.getChildAt(0).findViewById<View>(R.id.eventLayout)!!.performClick()
        // The dialog's decor view has a height only after the looper has shown and laid it out.
        // Waiting for that avoids measuring an empty window.
        val dialog = awaitOnMain { ShadowDialog.getLatestDialog()?.takeIf { it.window!!.decorView.height > 0 } }
        val options = layOut(dialog.window!!.decorView).findViewById<RecyclerView>(R.id.recycler_item)!!
        val texts = (0 until options.childCount).map { options.getChildAt(it).findViewById<TextView>(R.id.textView)!! }
        // The options come in this order: directions first, then setting an alert.
        assertEquals(listOf(activity.getString(R.string.como_llegar), activity.getString(R.string.establecer_alerta)), texts.map { it.text.toString() })
        assertTrue(texts.all { it.onScreen() })
        dialog.dismiss()

        // The chips list is laid out by hand so that the holder at position 0 exists.
        val chips = activity.findViewById<RecyclerView>(R.id.mChipsView)!!.apply { measure(1000, 4000); layout(0, 0, 1000, 4000) }
        val chip = chips.findViewHolderForAdapterPosition(0)!!.itemView
        chip.findViewById<View>(R.id.chips_text)!!.performClick() // "Focs" off
        val card = chip.findViewById<androidx.cardview.widget.CardView>(R.id.chips_card)!!
        assertTrue(card.height > 0 && card.cardBackgroundColor.defaultColor == activity.getColor(R.color.gray_middle)) // its card shows it off
        // With one type turned off, one event remains.
        awaitOnMain { events.takeIf { it.itemCount == 1 } }
        pickDate(activity, 8)
        // The picked day keeps that event and turns the date filter on.
        awaitOnMain { events.takeIf { it.itemCount == 1 && FallasCalendarActivity.isDateFilterActive } }
        pickDate(activity, 9)
        // A day with no event empties the list. The flipper then shows child 1 with the
        // empty_filter_date text.
        awaitOnMain { events.takeIf { it.itemCount == 0 } }
        assertEquals(1, activity.findViewById<ViewFlipper>(R.id.viewFlipper)!!.displayedChild)
        assertEquals(activity.getString(R.string.empty_filter_date), activity.findViewById<TextView>(R.id.empty_text)!!.text.toString())
        activity.findViewById<View>(R.id.btnDeleteDateFilter)!!.performClick()
        // Clearing the date brings the event back. The type chip is still off, so the count stays
        // at one.
        awaitOnMain { events.takeIf { it.itemCount == 1 && !FallasCalendarActivity.isDateFilterActive } }
    }

    @Test
    fun fallasCalendarWithNoEventsTakesADateAndItsClear() {
        val seed = JsonParser.parseString(File(System.getProperty("townserver.seed")).readText()).asJsonObject
        // The seed's eventsFallas is replaced with an empty array before the restart, so the
        // calendar opens with nothing to list.
        server.restart(seed.apply { add("eventsFallas", JsonArray()) })
        val activity = Robolectric.buildActivity(FallasCalendarActivity::class.java).setup().get()
        awaitOnMain { activity.findViewById<ViewFlipper>(R.id.viewFlipper)!!.takeIf { it.displayedChild == 1 } } // nothing to list
        pickDate(activity, 8)
        // The clear button becomes visible only once a date is picked, so waiting for it waits for
        // the filter.
        val clear = awaitOnMain { activity.findViewById<View>(R.id.btnDeleteDateFilter)!!.takeIf { it.visibility == View.VISIBLE } }
        clear.performClick()
        assertFalse(FallasCalendarActivity.isDateFilterActive)
        // Clearing turns the flag off and shows the date button again.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnDateFilter)!!.visibility)
    }

    @Test
    fun fallasPostersGridOpensThePreview() {
        val activity = (1..2).map { Robolectric.buildActivity(FallasCartelesActivity::class.java, // a second visit
            android.content.Intent().putExtra("title", "Cartells").putExtra("color", R.color.orange)).setup().get() }.last()
        val grid = awaitOnMain { activity.findViewById<RecyclerView>(R.id.recyclerView)!!.takeIf { it.adapter != null } }
        assertEquals(1, grid.adapter!!.itemCount)
        grid.measure(1000, 4000); grid.layout(0, 0, 1000, 4000)
        // Tapping a poster's image starts the preview with the image address in the photoURI0
        // extra.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imageView)!!.performClick()
        val preview = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals(PreviewImageActivity::class.java.name, preview.component?.className)
        assertEquals("https://maps.town.example/img/cartel-es.png", preview.getStringExtra("photoURI0"))
        val shown = Robolectric.buildActivity(PreviewImageActivity::class.java, preview).setup().get() // the poster's URL, large, to share
        assertTrue(shown.findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.shareButton)!!.run { isShown && drawable != null })
    }

    @Test @Config(qualifiers = "es")
    fun fallasTileOpensTheCalendarNarrowedToItsType() {
        val fallas = Robolectric.buildActivity(FallasActivity::class.java).setup().get()
        fallas.findViewById<RecyclerView>(R.id.recyclerView)!!.tap(1) // Mascletades
        val intent = org.robolectric.Shadows.shadowOf(fallas).nextStartedActivity
        // The tile passes its type as the filter extra. The calendar built from that intent then
        // lists only the one matching event.
        assertEquals("Mascletà", intent.getStringExtra("filter"))
        val calendar = Robolectric.buildActivity(FallasCalendarActivity::class.java, intent).setup().get()
        awaitOnMain { calendar.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter?.takeIf { it.itemCount == 1 } }
    }

    @Test @Config(qualifiers = "es")
    fun llibretTileOpensTheBookletTheStandInNames() {
        val activity = Robolectric.buildActivity(FallasLlibretsActivity::class.java).setup().get()
        // The lambda returns nextStartedActivity, which is null until a start is recorded, so the
        // tap is repeated each round until the booklet opens.
        val open = awaitOnMain { activity.findViewById<RecyclerView>(R.id.recyclerView)!!.tap(0); org.robolectric.Shadows.shadowOf(activity).nextStartedActivity }
        assertEquals("https://www.dravafen.es/llibret-gran-es.pdf", open.dataString)
    }

    @Test
    fun musicPlaysAndPauses() {
        // Every media source is given a 60 000 ms (one-minute) length and no preparation delay, so
        // the player can start without real audio.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { _ -> org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val activity = Robolectric.buildActivity(MusicaFallasActivity::class.java,
            android.content.Intent().putExtra("title", "Música").putExtra("color", R.color.orange)).setup().get()
        // The player is read from the private mediaPlayer field by reflection, since the screen
        // offers no other way to reach it.
        val player = org.robolectric.util.ReflectionHelpers.getField<android.media.MediaPlayer>(activity, "mediaPlayer")
        val play = activity.findViewById<android.widget.ImageView>(R.id.play)!!
        assertTrue(layOut(activity.window.decorView).let { play.onScreen() && play.drawable != null })
        play.performClick()
        // Play and pause are checked on the player's own state, not on the buttons.
        assertEquals(true, player.isPlaying)
        activity.findViewById<View>(R.id.pause)!!.performClick()
        assertEquals(false, player.isPlaying)
    }
}
