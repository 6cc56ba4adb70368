/*
 * Opens the traffic screen with the title and color extras it gets when launched, and checks that
 * it reports no congestion nearby and offers a map menu item. The status comes from the server
 * TownServerRule starts.
 */
package es.dravafen.lanzadera.activities

import android.app.Application
import android.content.Intent
import android.widget.TextView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.server.TownServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TraficoActivityTest {
    @get:Rule
    val server = TownServerRule()

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun showsTheStandInsTrafficStatus() {
        // As NearUserAdapter opens the traffic tile.
        val intent = Intent(app, TraficoActivity::class.java)
            .putExtra("title", app.getString(R.string.trafico_title)).putExtra("color", R.color.colorPrimary)
        val activity = Robolectric.buildActivity(TraficoActivity::class.java, intent).setup().get()
        val message = activity.findViewById<TextView>(R.id.empty_text)!!
        // The message is filled only after the traffic status arrives, so the text is polled until
        // it is non-empty before it is compared.
        awaitOnMain { message.takeIf { it.text.isNotEmpty() } }
        assertEquals(activity.getString(R.string.estado_trafico_sin_congestion_cerca),
            message.text.toString())
        // The map action is looked for by its id and the mapa string on the laid-out decor view.
        assertTrue(layOut(activity.window.decorView).shows(R.id.item_menu_mapa, R.string.mapa))
    }
}
