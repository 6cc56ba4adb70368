/*
 * Checks that one run of the check worker notifies only for the work near a saved zone. Rows go in
 * through the repositories on a background executor, WorkManager runs a one-time request for the
 * worker while the test polls its state, and Robolectric's shadow NotificationManager gives the
 * posted notifications; the rows are deleted afterwards.
 */
package es.dravafen.lanzadera.task

import android.app.NotificationManager
import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import es.dravafen.lanzadera.host.startWorkManager
import es.dravafen.lanzadera.types.Canal
import es.dravafen.lanzadera.types.db.ChannelDB
import es.dravafen.lanzadera.types.db.ViaPublicaActuacionDB
import es.dravafen.lanzadera.types.db.ViaPublicaZonaDB
import es.dravafen.lanzadera.types.db.repository.ChannelRepository
import es.dravafen.lanzadera.types.db.repository.ViaPublicaActuacionRepository
import es.dravafen.lanzadera.types.db.repository.ViaPublicaZonaRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ViaPublicaActuacionesCheckWorkerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun onlyTheWorksInsideASavedZoneRaiseANotification() {
        val now = System.currentTimeMillis()
        // Both works use latitude 39.47, channel 9 and a window of an hour either side of now; a
        // degree of longitude there is about 85.9 km, so work 1 is about 9 m from the zone's point
        // and work 2 about 6 km from it.
        fun works(id: Long, lon: Double) = ViaPublicaActuacionDB(id, lon, 39.47, "Obra $id", null, "Calle", null, null, null,
            Date(now - 3600_000), Date(now + 3600_000), 9L)
        // get() waits for the inserts, so the worker starts with every row in place.
        Executors.newSingleThreadExecutor().submit {
            ChannelRepository(app).insert(ChannelDB(9L, "Obras", null, null, Canal.TIPO_VIA_PUBLICA))
            ViaPublicaZonaRepository(app).insert(ViaPublicaZonaDB(0, -0.37, 39.47, 500, "Casa"))
            ViaPublicaActuacionRepository(app).insert(works(1, -0.3701))
            ViaPublicaActuacionRepository(app).insert(works(2, -0.30))
        }.get()

        startWorkManager(app)
        val run = OneTimeWorkRequest.Builder(ViaPublicaActuacionesCheckWorker::class.java).build()
        WorkManager.getInstance(app).enqueue(run)
        // Up to 200 polls of 50 ms, about 10 s; idling the main looper runs the work posted to it,
        // and once the state is SUCCEEDED the remaining rounds neither sleep nor idle.
        repeat(200) { if (WorkManager.getInstance(app).getWorkInfoById(run.id).get()?.state != WorkInfo.State.SUCCEEDED) { Thread.sleep(50); shadowOf(app.mainLooper).idle() } }

        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(listOf("Obra 1: Calle"), shadowOf(nm).allNotifications.map { it.extras.getCharSequence("android.text").toString() })
        Executors.newSingleThreadExecutor().submit {
            ChannelRepository(app).delete(ChannelRepository(app).getChannelById(9L))
            ViaPublicaZonaRepository(app).getAll().forEach { ViaPublicaZonaRepository(app).delete(it) }
            ViaPublicaActuacionRepository(app).getAll().forEach { ViaPublicaActuacionRepository(app).delete(it) }
        }.get()
    }
}
