package es.dravafen.lanzadera.types.db

import es.dravafen.lanzadera.types.db.repository.PoiRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class PoiRepositoryTest {

    @Test
    fun storesAPoiInTheDatabaseAndReadsItBack() {
        val repository = PoiRepository(RuntimeEnvironment.getApplication())
        repository.insert(PoiDB(7L, -0.37, 39.47, "Plaza", "Centro", 3L, "https://example.org"))
        val stored = waitFor { repository.getPoiById(7L) }
        assertEquals("Plaza", stored.title)
        assertEquals(39.47, stored.positionY!!, 0.0)
        repository.delete(stored)
        assertNull(waitForNull { repository.getPoiById(7L) })
    }

    // Room refuses queries on the main thread, which is the test's thread under Robolectric.
    private val reader = Executors.newSingleThreadExecutor()

    private fun <T> read(query: () -> T?): T? = reader.submit<T?> { query() }.get()

    private fun <T> waitFor(query: () -> T?): T {
        repeat(100) { read(query)?.let { return it }; Thread.sleep(20) }
        throw AssertionError("not written")
    }

    private fun <T> waitForNull(query: () -> T?): T? {
        repeat(100) { if (read(query) == null) return null; Thread.sleep(20) }
        return read(query)
    }
}
