package es.dravafen.lanzadera.fcm

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import es.dravafen.lanzadera.server.TownServerRule
import es.dravafen.lanzadera.utils.Preferences
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class MyFcmListenerServiceTest {
    @get:Rule val server = TownServerRule()
    private val service = Robolectric.buildService(MyFcmListenerService::class.java).create().get()
    /** FCM calls the service off the main thread. */
    private fun fcm(delivery: () -> Unit) = Executors.newSingleThreadExecutor().submit(delivery).get()

    @Test
    fun aPushMessageIsShownAsANotification() {
        val data = Bundle().apply { putString("titulo", "Corte de agua"); putString("mensaje", "Calle Mayor"); putString("idCanal", "3") }
        fcm { service.onMessageReceived(RemoteMessage(data)) }

        val nm = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(nm).allNotifications
        assertEquals(1, shown.size)
        assertEquals("Corte de agua: Calle Mayor", shown[0].extras.getString("android.text"))
    }

    @Test
    fun aNewTokenRegistersTheDevice() {
        fcm { service.onNewToken("token-1") }

        val id = Preferences.getIdDispositivo(service)!!
        val c = URL("https://portal.example/app/dispositivos/$id/canales").openConnection() as HttpURLConnection
        assertEquals(200, c.responseCode)
    }
}
