/*
 * Feeds FCM deliveries straight into MyFcmListenerService and checks what follows. The cases are
 * the notification built from a data message, its more-info link for the user's language, device
 * registration on a new token, a POI message near the device that becomes a proximity alert, and a
 * background message that makes three workers run. Each delivery goes through fcm(), which runs it
 * on another thread and blocks until it is done. Every Room access goes through room() in the same
 * way. The POI tests set up Room rows, the radius preference and a last known location before
 * delivering, and clean up with forgetPoi.
 */
package es.dravafen.lanzadera.fcm

import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import com.google.firebase.messaging.RemoteMessage
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.activities.NotificationsNearActivity
import es.dravafen.lanzadera.activities.awaitOnMain
import es.dravafen.lanzadera.host.startWorkManager
import es.dravafen.lanzadera.server.TownServerRule
import es.dravafen.lanzadera.task.SynchronizePoisWorker
import es.dravafen.lanzadera.task.ViaPublicaActuacionesCheckWorker
import es.dravafen.lanzadera.task.ViaPublicaActuacionesSynchronizeWorker
import es.dravafen.lanzadera.types.db.ChannelDB
import es.dravafen.lanzadera.types.db.PoiDB
import es.dravafen.lanzadera.types.db.repository.ChannelRepository
import es.dravafen.lanzadera.types.db.repository.NotificationRepository
import es.dravafen.lanzadera.types.db.repository.PoiRepository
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
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The service is created once for each test, since JUnit makes a new instance of the class for
     * every test method.
     */
    private val service = Robolectric.buildService(MyFcmListenerService::class.java).create().get()
    /** FCM calls the service off the main thread. */
    private fun fcm(delivery: () -> Unit) = Executors.newSingleThreadExecutor().submit(delivery).get()
    /** Room refuses the main thread. */
    private fun <T> room(query: () -> T): T = Executors.newSingleThreadExecutor().submit<T>(query).get()

    @Test
    fun aPushMessageIsShownAsANotification() {
        // The text checked below is titulo, a colon and mensaje: "Corte de agua: Calle Mayor".
        val data = Bundle().apply { putString("titulo", "Corte de agua"); putString("mensaje", "Calle Mayor"); putString("idCanal", "3") }
        fcm { service.onMessageReceived(RemoteMessage(data)) }

        val nm = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(nm).allNotifications
        assertEquals(1, shown.size)
        // "android.text" is the extras key that holds a notification's content text.
        assertEquals("Corte de agua: Calle Mayor", shown[0].extras.getString("android.text"))
    }

    @Test
    fun aValencianUsersMoreInfoOpensTheValencianLink() {
        // With the language preference set to va, the more-info action must open urlVa.
        Preferences.updatePrefs(app, "idioma", "va")
        val data = Bundle().apply {
            putString("titulo", "Tall d'aigua"); putString("mensaje", "Carrer Major")
            putString("urlVa", "https://www.dravafen.es/va/avisos/1"); putString("idCanal", "3")
        }
        fcm { service.onMessageReceived(RemoteMessage(data)) }

        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The more-info action is expected to be the last action of the only notification.
        val more = shadowOf(nm).allNotifications.single().actions.last()
        assertEquals(app.getString(R.string.mas_info), more.title)
        // The PendingIntent of the action is read back through its shadow to get the URI it opens.
        assertEquals("https://www.dravafen.es/va/avisos/1", shadowOf(more.actionIntent).savedIntent.dataString)
    }

    @Test
    fun aNewTokenRegistersTheDevice() {
        // onNewToken has to register the device and store its id in Preferences, which is read
        // below.
        fcm { service.onNewToken("token-1") }

        val id = Preferences.getIdDispositivo(service)!!
        // A 200 for this device's channel list shows that the server knows the id.
        val c = URL("https://portal.example/app/dispositivos/$id/canales").openConnection() as HttpURLConnection
        assertEquals(200, c.responseCode)
    }

    /** Removes the POI 501 rows the app stored (Room outlives a test). */
    private fun forgetPoi() = room {
        // getNotificationsByPoi may return null, hence the safe call; the notifications for POI
        // 501 are deleted before the POI itself.
        NotificationRepository(app).let { r -> r.getNotificationsByPoi(501L)?.forEach { r.delete(it) } }
        PoiRepository(app).delete(PoiRepository(app).getPoiById(501L))
    }

    @Test
    fun aPoiPushShowsItsProximityAlertWhoseTapListsIt() {
        // The device: subscribed to the POI's channel, its POIs synchronised, 70 m from POI 501.
        room {
            ChannelRepository(app).insert(ChannelDB(4L, "Obras en mi calle", type = 3))
            PoiRepository(app).insert(PoiDB(501L, -0.3771, 39.4669, "Obras Xàtiva", "Zona de obras", 4L, null))
        }
        // Waits until the POI row can be read back before anything is delivered.
        awaitOnMain { room { PoiRepository(app).getPoiById(501L) } }
        // The POI and the device differ by 0.0006° of latitude, about 67 m, well inside a radius
        // of 1000.
        Preferences.updatePrefs(app, "radio", 1000)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // Only the network provider is enabled and given a last known fix.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location("network").apply { latitude = 39.4675; longitude = -0.3771 })

        val data = Bundle().apply {
            putString("idPoi", "501"); putString("idNotificacion", "77"); putString("idCanal", "4")
            putString("titulo", "Corte"); putString("mensaje", "Calle Xàtiva")
            // The start date is in the past and the end is far ahead, so the alert is current
            // whenever the test runs.
            putString("fechaInicio", "01/01/2026 00:00:00"); putString("fechaFin", "31/12/2099 00:00:00")
        }
        fcm { service.onMessageReceived(RemoteMessage(data)) }

        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(nm).allNotifications.single()
        assertEquals("Corte: Calle Xàtiva", shown.extras.getString("android.text"))
        // The first action must be the como_llegar one.
        assertEquals(app.getString(R.string.como_llegar), shown.actions[0].title)
        // The content intent is replayed into NotificationsNearActivity, which must list the
        // single notification for the POI.
        val near = Robolectric.buildActivity(NotificationsNearActivity::class.java, shadowOf(shown.contentIntent).savedIntent).setup().get()
        assertEquals(1, awaitOnMain { near.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter }.itemCount)
        forgetPoi()
        room { ChannelRepository(app).delete(ChannelRepository(app).getChannelById(4L)) }
    }

    @Test
    fun aBackgroundPushRunsTheWorkers() {
        // A device registered and following the POI channel (4).
        fcm { service.onNewToken("token-2") }
        // Subscribes the new device to channel 4 directly on the server, outside the app's own
        // code.
        val subscribe = URL("https://portal.example/app/dispositivos/${Preferences.getIdDispositivo(app)}/canales/4").openConnection() as HttpURLConnection
        // Closing the output stream sends an empty POST body, and reading responseCode waits for
        // the answer.
        subscribe.requestMethod = "POST"; subscribe.doOutput = true; subscribe.outputStream.close()
        assertEquals(200, subscribe.responseCode)
        val work = startWorkManager(app)
        // A message with only background=1 and no notification fields is what should start the
        // workers.
        fcm { service.onMessageReceived(RemoteMessage(Bundle().apply { putString("background", "1") })) }

        val workers = listOf(ViaPublicaActuacionesSynchronizeWorker::class.java, ViaPublicaActuacionesCheckWorker::class.java, SynchronizePoisWorker::class.java)
        // Each worker is looked up with its class name as the tag, expecting one WorkInfo each;
        // the list stays null until all three have finished.
        val states = awaitOnMain { workers.map { work.getWorkInfosByTag(it.name).get().singleOrNull()?.state }.takeIf { s -> s.all { it?.isFinished == true } } }
        // Having finished is not enough: all three must have succeeded.
        assertEquals(List(3) { WorkInfo.State.SUCCEEDED }, states)
        // The POI sync stored the stand-in's POI.
        assertEquals("Obras Xàtiva", awaitOnMain { room { PoiRepository(app).getPoiById(501L) } }.title)
        forgetPoi()
    }

    @Test
    fun aPoiSyncTheServerDoesNotAnswerKeepsTheStoredPois() {
        // A device id is set by hand so the POI worker has a device to ask for, without going
        // through registration.
        Preferences.updatePrefs(app, "idDispositivo", "dev-9")
        room { PoiRepository(app).insert(PoiDB(501L, -0.3771, 39.4669, "Obras Xàtiva", "Zona de obras", 4L, null)) }
        awaitOnMain { room { PoiRepository(app).getPoiById(501L) } }
        // Stopping the server makes the request of the POI sync fail.
        server.server().stop()
        val work = startWorkManager(app)
        fcm { service.onMessageReceived(RemoteMessage(Bundle().apply { putString("background", "1") })) }

        // Waits only for the POI worker to finish, whatever state it ends in.
        awaitOnMain { work.getWorkInfosByTag(SynchronizePoisWorker::class.java.name).get().singleOrNull()?.state?.takeIf { it.isFinished } }
        // The stored row must survive the failed sync with its title unchanged.
        assertEquals("Obras Xàtiva", room { PoiRepository(app).getPoiById(501L) }?.title)
        forgetPoi()
    }
}
