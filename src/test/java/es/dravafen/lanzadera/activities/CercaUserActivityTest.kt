/*
 * Opens the nearby screen with a title and a colour, then waits until its list has an adapter. It
 * checks that the list shows two categories and that tapping the second starts
 * NearUserDistanceActivity with that category's service id.
 */
package es.dravafen.lanzadera.activities

import android.content.Intent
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

@RunWith(RobolectricTestRunner::class)
class CercaUserActivityTest {
    @get:Rule val server = TownServerRule()

    @Test
    fun listsThePoiCategoriesAndOpensOneNearTheUser() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CercaUserActivity::class.java)
            .putExtra("title", "Cerca de ti").putExtra("color", R.color.colorPrimary)
        val activity = Robolectric.buildActivity(CercaUserActivity::class.java, intent).setup().get()
        // The block yields null until the list's adapter is set.
        val list = awaitOnMain { activity.findViewById<RecyclerView>(R.id.mRecyclerView)!!.takeIf { it.adapter != null } }
        list.tap(1)
        // The rows are read after the tap, and the list must hold exactly these two children.
        assertEquals(listOf("Sanidad", "Taxis"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.appText)!!.text.toString() })

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NearUserDistanceActivity::class.java.name, started.component!!.className)
        assertEquals("taxis", started.getStringExtra("serviceId"))
    }
}
