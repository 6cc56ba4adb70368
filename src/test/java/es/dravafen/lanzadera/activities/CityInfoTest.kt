package es.dravafen.lanzadera.activities

import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CityInfoTest {
    @get:Rule val server = TownServerRule()

    @Test @Config(qualifiers = "es")
    fun partiesListTheFestivalsAndTheTweets() {
        val activity = Robolectric.buildActivity(PartiesActivity::class.java).setup().get()
        val list = awaitOnMain { activity.findViewById<RecyclerView>(R.id.recyclerView)!!.takeIf { it.adapter != null } }
        list.measure(1000, 4000); list.layout(0, 0, 1000, 4000)
        shadowOf(Looper.getMainLooper()).idle()
        val rows = (0 until list.childCount).map { list.getChildAt(it) as android.view.ViewGroup }
            .map { (it.findViewById<TextView>(R.id.appText) ?: it.getChildAt(0) as TextView).text.toString() }
        assertEquals(listOf(activity.getString(R.string.festesVLC), "Fallas", "Semana Santa Marinera",
            "Comencen les Falles!", "Mascletà a les 14h"), rows)
    }

    @Test
    fun infoMunicipalGridsOpenTheirScreens() {
        val activity = Robolectric.buildActivity(InfMunicipalActivity::class.java).setup().get()
        fun open(grid: Int, position: Int): String? {
            activity.findViewById<RecyclerView>(grid)!!.apply { measure(1000, 4000); layout(0, 0, 1000, 4000) }
                .findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            return shadowOf(activity).nextStartedActivity.component?.className
        }
        assertEquals(OrganosGobiernoActivity::class.java.name, open(R.id.rvAyuntamiento, 3))
        assertEquals(PartiesActivity::class.java.name, open(R.id.rvAreas, 1))
    }
}
