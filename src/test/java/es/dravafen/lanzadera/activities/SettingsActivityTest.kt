/*
 * Tests SettingsActivity, a framework PreferenceFragment screen, and the round trip of changing
 * language. The language test first delivers an FCM token and then, for each of two list entries,
 * picks that language from the "Idioma" dialog and waits for settings to finish. On the first
 * change it checks that the device was registered again and that SplashActivity is started as a
 * new task. It then follows splash to MainActivity and back to Settings through the home tile, and
 * checks that labels on all three screens are in the chosen language.
 */
package es.dravafen.lanzadera.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.preference.ListPreference
import android.preference.PreferenceFragment
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.fcm.MyFcmListenerService
import es.dravafen.lanzadera.host.PlayServices
import es.dravafen.lanzadera.server.TownServerRule
import es.dravafen.lanzadera.utils.LocaleUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @get:Rule val server = TownServerRule()

    @Test
    fun aboutOpensTheAboutScreen() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The framework fragmentManager is used, not the support one, because PreferenceFragment
        // comes from android.preference.
        val fragment = settings.fragmentManager.findFragmentById(R.id.content_frame) as PreferenceFragment
        // The preference's click listener is called directly, which needs no laid-out list row.
        fragment.findPreference("acerca_de").onPreferenceClickListener.onPreferenceClick(fragment.findPreference("acerca_de"))
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        assertEquals(settings.getString(R.string.mnu_about), about.title)
        assertEquals(settings.getString(R.string.about), about.findViewById<TextView>(R.id.about__label__about)!!.text.toString())
    }

    /**
     * PlayServices replaces the Play Services check for this test.
     */
    @Test @Config(shadows = [PlayServices::class])
    fun choosingALanguageReRegistersTheDeviceAndRestartsTheAppInIt() {
        val fcm = Robolectric.buildService(MyFcmListenerService::class.java).create().get()
        // The token arrives on a background thread, and get waits for onNewToken to finish before
        // settings opens.
        Executors.newSingleThreadExecutor().submit { fcm.onNewToken("token-1") }.get()
        var settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // each language's place in Settings' list, and the home's Settings and Social media tiles and Settings' About in it
        listOf(1 to listOf("Ajustos", "Xarxes socials", "Quant a"), 2 to listOf("Settings", "Social media", "About")).forEach { (entry, texts) ->
            val list = settings.fragmentManager.findFragmentById(R.id.content_frame)!!.view!!.findViewById<ListView>(android.R.id.list)!!
            // Position 0 of the preference list is "Idioma".
            list.performItemClick(null, 0, 0) // "Idioma" opens the list of languages
            shadowOf(Looper.getMainLooper()).idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, entry, entry.toLong())
            awaitOnMain { settings.takeIf { it.isFinishing } }
            if (entry == 1) { // the device is registered again in the new language, and the app restarts
                // requestsTo counts every request since start, which is why the count of 2 is
                // checked only after the first change.
                assertEquals(2, server.server().requestsTo("portal.example"))
                // The stored language must now be "va".
                assertEquals("va", LocaleUtils.getLang(settings))
                // peek leaves the intent queued, so the same restart intent is taken again below
                // to build the splash.
                val restart = shadowOf(settings).peekNextStartedActivity()
                assertEquals(SplashActivity::class.java.name, restart.component!!.className)
                assertTrue(restart.getBooleanExtra("languageChanged", false))
                val newTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK // the old screens, in the old language, go
                // Masking with both flags checks that both are set, whatever other flags the
                // intent carries.
                assertEquals(newTask, restart.flags and newTask)
            }
            val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
            val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            val grid = awaitOnMain { home.findViewById<RecyclerView>(R.id.recyclerView)!!.takeIf { it.adapter != null } }
            // measure(0, 0) is UNSPECIFIED, and a 20000-pixel height lets the grid create a view
            // for every tile.
            grid.measure(0, 0); grid.layout(0, 0, 1000, 20000)
            val tiles = (0 until grid.childCount).map { grid.getChildAt(it) }
            val labels = tiles.map { it.findViewById<TextView>(R.id.appText)!!.text.toString() }
            // The labels are passed as the failure message, so a failing run prints the labels
            // actually shown.
            assertTrue(labels.toString(), labels.containsAll(texts.take(2)))

            // The Settings tile is found by its translated label and clicked through its cardApp
            // view.
            tiles[labels.indexOf(texts[0])].findViewById<View>(R.id.cardApp)!!.performClick()
            // settings is replaced, so the next round picks its language from a screen opened in
            // the previous language.
            settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            val fragment = settings.fragmentManager.findFragmentById(R.id.content_frame) as PreferenceFragment
            assertEquals(texts[0], settings.title)
            assertEquals(texts[2], fragment.findPreference("acerca_de").title)
        }
    }
}
