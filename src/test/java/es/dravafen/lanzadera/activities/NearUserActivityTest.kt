/*
 * Tests the nearby-services menu. One test binds every tile off screen to find the taxi tile, and
 * checks that its tap starts the nearby-transport screen with the taxi type. The other checks that
 * the header name is shown and that the collapsing toolbar carries no title. It then opens the
 * search sheet from the FAB and types a lowercase and then a capitalised query, each of which must
 * narrow the tiles to the same two.
 */
package es.dravafen.lanzadera.activities

import android.app.Application
import android.content.Intent
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.fragments.SearchBottomSheet
import es.dravafen.lanzadera.server.TownServerRule
import es.dravafen.lanzadera.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NearUserActivityTest {
    @get:Rule
    val server = TownServerRule()

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theTaxiTileOpensTheNearbyTaxis() {
        val activity = Robolectric.buildActivity(NearUserActivity::class.java, Intent(app, NearUserActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        awaitOnMain { list.adapter?.takeIf { it.itemCount > 0 } }
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // This throwaway parent lets view holders be created outside the list, so tiles the list
        // has not laid out can still be bound.
        val parent = FrameLayout(activity)
        // Each position is created and bound by hand, and the first tile whose label equals the
        // taxi string is kept; first fails the test if no tile matches.
        val taxi = (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(parent, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }
        }.first { it.itemView.findViewById<TextView>(R.id.appText)!!.text == activity.getString(R.string.taxi) }
        // The click goes to the card view inside the tile.
        taxi.itemView.findViewById<android.view.View>(R.id.cardApp)!!.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NearTransportActivity::class.java.name, started.component!!.className)
        // -1 is the default for getIntExtra, so a missing type extra fails the comparison.
        assertEquals(Utils.NEAR_TAXI, started.getIntExtra("type", -1))
    }

    @Test
    fun theSearchButtonOpensAFieldThatNarrowsTheTiles() {
        val activity = Robolectric.buildActivity(NearUserActivity::class.java, Intent(app, NearUserActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        awaitOnMain { list.adapter?.takeIf { it.itemCount > 0 } }
        val name = layOut(activity.window.decorView).findViewById<TextView>(R.id.activityNearUserName)!!
        assertTrue(name.onScreen() && name.text.toString() == activity.getString(R.string.cerca_user))
        // The collapsing toolbar has a null or blank title, and the name appears only in its own
        // TextView.
        assertTrue(activity.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)!!.title.isNullOrBlank())
        assertHeaderStaysCollapsed(activity, name, activity.getString(R.string.cerca_user))
        assertNotNull(activity.findViewById<FloatingActionButton>(R.id.fab_search)!!.drawable)
        activity.findViewById<android.view.View>(R.id.fab_search)!!.performClick()
        // The search sheet is a fragment whose dialog is null until it is shown, so the wait ends
        // once the dialog exists.
        val sheet = awaitOnMain { activity.supportFragmentManager.fragments.filterIsInstance<SearchBottomSheet>().firstOrNull()?.dialog }
        val field = sheet.findViewById<EditText>(R.id.edit_text_search)!!
        // Because tiles is a lambda, each call lays the screen out again and reads the tiles as
        // they stand after the latest text.
        val tiles = { layOut(activity.window.decorView); (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.appText)!!.text.toString() } }
        field.setText("taxi")
        // The query matches two tiles, one with the localized taxi string and one titled Taxis, in
        // that order.
        assertEquals(listOf(activity.getString(R.string.taxi), "Taxis"), tiles())
        field.setText("Taxi") // typed with a capital, as a keyboard starts a field
        assertEquals(listOf(activity.getString(R.string.taxi), "Taxis"), tiles())
    }
}
