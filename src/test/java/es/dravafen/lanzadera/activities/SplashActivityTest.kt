/*
 * Tests how SplashActivity starts up, with PlayServices replacing the Play Services check for
 * every test in the class. device sets the status PlayServices reports and delivers an FCM token
 * on a background thread. launch builds the package's launcher intent, adding a "destiny" extra
 * when one is given. The tests check first-launch registration and the handoff to MainActivity,
 * each shortcut destiny's screen, and the error dialog shown when Play Services is missing.
 */
package es.dravafen.lanzadera.activities

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.ConnectionResult
import es.dravafen.lanzadera.fcm.MyFcmListenerService
import es.dravafen.lanzadera.host.PlayServices
import es.dravafen.lanzadera.server.TownServerRule
import es.dravafen.lanzadera.utils.Preferences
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServices::class])
class SplashActivityTest {
    @get:Rule val server = TownServerRule()
    private val app = RuntimeEnvironment.getApplication()

    /** The host's part: Play Services present, and FCM delivering the device's token (off the main thread). */
    private fun device(playServicesCode: Int = ConnectionResult.SUCCESS) {
        // status is set before launch, because the splash checks it during setup.
        PlayServices.status = playServicesCode
        val fcm = Robolectric.buildService(MyFcmListenerService::class.java).create().get()
        // get blocks until onNewToken has finished, so the token is handled before the splash
        // starts.
        Executors.newSingleThreadExecutor().submit { fcm.onNewToken("token-1") }.get()
    }

    private fun launch(destiny: String? = null): Activity {
        // The launcher intent gives the splash the same intent a launch from the home screen
        // would.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        destiny?.let { intent.putExtra("destiny", it) }
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    @Test
    fun firstLaunchRegistersTheDeviceAndOpensHome() {
        device()
        val splash = launch()
        // Waits up to 100 rounds of 50 ms, about 5 s, for the second request to reach the server.
        repeat(100) { if (server.server().requestsTo("portal.example") < 2) Thread.sleep(50) }

        assertEquals(2, server.server().requestsTo("portal.example")) // FCM's token, then the splash's update
        assertTrue(Preferences.getIdDispositivo(app)!!.isNotEmpty())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun eachShortcutDestinyOpensItsScreen() {
        device()
        // Each destiny value must lead the splash to start its own screen instead of MainActivity.
        mapOf("servicios" to NearUserActivity::class, "notification" to NotificationsActivity::class,
            "info_municipal" to InfMunicipalActivity::class).forEach { (destiny, screen) ->
            assertEquals(screen.java.name, shadowOf(launch(destiny)).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun withoutPlayServicesTheSplashShowsTheErrorAndStays() {
        // With SERVICE_MISSING the splash must stop at the error.
        device(ConnectionResult.SERVICE_MISSING)
        val splash = launch()

        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // A null next started activity means the splash started no screen.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
    }
}
