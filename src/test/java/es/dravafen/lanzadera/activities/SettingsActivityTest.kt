package es.dravafen.lanzadera.activities

import android.preference.ListPreference
import android.preference.PreferenceFragment
import android.widget.TextView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.fcm.MyFcmListenerService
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
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @get:Rule val server = TownServerRule()

    @Test
    fun changingTheLanguageReRegistersTheDeviceAndRestarts() {
        val fcm = Robolectric.buildService(MyFcmListenerService::class.java).create().get()
        Executors.newSingleThreadExecutor().submit { fcm.onNewToken("token-1") }.get()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val fragment = settings.fragmentManager.findFragmentById(R.id.content_frame) as PreferenceFragment
        val language = fragment.findPreference("languageList") as ListPreference

        language.onPreferenceChangeListener.onPreferenceChange(language, "va")
        awaitOnMain { settings.takeIf { it.isFinishing } }

        assertEquals(2, server.server().requestsTo("portal.example"))
        val restart = shadowOf(settings).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.getBooleanExtra("languageChanged", false))
        assertEquals("va", LocaleUtils.getLang(settings))
    }

    @Test
    fun aboutOpensTheAboutScreen() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val fragment = settings.fragmentManager.findFragmentById(R.id.content_frame) as PreferenceFragment
        fragment.findPreference("acerca_de").onPreferenceClickListener.onPreferenceClick(fragment.findPreference("acerca_de"))
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        assertEquals(settings.getString(R.string.mnu_about), about.title)
        assertEquals(settings.getString(R.string.about), about.findViewById<TextView>(R.id.about__label__about)!!.text.toString())
    }
}
