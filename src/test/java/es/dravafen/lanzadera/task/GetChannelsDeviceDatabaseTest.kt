/*
 * Stores a channel in Room through ChannelRepository and ChannelMapper, then reads it back with
 * GetChannelsDeviceDatabase on a worker thread, since Room refuses the main thread. After the
 * channel is deleted, the same task must return an empty list.
 */
package es.dravafen.lanzadera.task

import es.dravafen.lanzadera.types.Canal
import es.dravafen.lanzadera.types.db.repository.ChannelRepository
import es.dravafen.lanzadera.types.mapper.ChannelMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class GetChannelsDeviceDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()
    private val reader = Executors.newSingleThreadExecutor()

    @Test
    fun aSubscribedChannelIsReadBackFromTheDevice() {
        val repository = ChannelRepository(context)
        val canal = Canal().apply { idCanal = 12L; nombre = "Obras"; tipo = Canal.TIPO_PERSONALIZADO }
        // dtotoDb maps the Canal to a ChannelDB, and the test expects its idCanal and nombre to
        // come back as id 12 and name "Obras".
        repository.insert(ChannelMapper.dtotoDb(listOf(canal)))

        val task = GetChannelsDeviceDatabase(context, repository)
        var stored = emptyList<es.dravafen.lanzadera.types.db.ChannelDB>()
        // The insert may land later, so the read is retried up to 100 times, 20 ms apart;
        // return@repeat only ends the current round, so after a hit the later rounds still read
        // again, without sleeping.
        repeat(100) {
            stored = reader.submit<List<es.dravafen.lanzadera.types.db.ChannelDB>> { task.executeSynchronously() }.get()
            if (stored.isNotEmpty()) return@repeat
            Thread.sleep(20)
        }
        assertEquals(listOf(12L), stored.map { it.id })
        assertEquals("Obras", stored[0].name)

        repository.delete(stored[0])
        // There is no polling here: a fixed 200 ms pause is left for the delete before the single
        // read.
        Thread.sleep(200)
        assertTrue(reader.submit<List<*>> { task.executeSynchronously() }.get().isEmpty())
    }
}
