/*
 * Checks PoiRepository's insert, lookup and delete, and that a database file left at schema
 * version 4 keeps its POI rows when the app opens it. Every query runs on one reader thread and is
 * retried until the expected result shows, so writes that land later still pass. The second test
 * builds the version 4 tables with plain SQLite and clears ValenciaDatabase's INSTANCE by
 * reflection so the repository opens that file.
 */
package es.dravafen.lanzadera.types.db

import android.database.sqlite.SQLiteDatabase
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
        // A delta of 0.0 asks for the exact double stored in the REAL column.
        assertEquals(39.47, stored.positionY!!, 0.0)
        repository.delete(stored)
        assertNull(waitForNull { repository.getPoiById(7L) })
    }

    @Test
    fun anAppUpdateKeepsThePoisOfAVersion4Database() {
        val app = RuntimeEnvironment.getApplication()
        // The tables as migrations 1 to 4 leave them.
        val file = app.getDatabasePath("valencia_database").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `poi` (`id` INTEGER NOT NULL, `position_x` REAL, `position_y` REAL, `title` TEXT, `description` TEXT, `channel_id` INTEGER, `url` TEXT, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `channel` (`id` INTEGER NOT NULL, `name` TEXT, `name_va` TEXT, `name_en` TEXT, `type` INTEGER, `group` TEXT, `group_va` TEXT, `group_en` TEXT, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `notification` (`id` INTEGER NOT NULL, `title` TEXT, `title_va` TEXT, `title_en` TEXT, `message` TEXT, `message_va` TEXT, `message_en` TEXT, `date` INTEGER, `channel_id` INTEGER, `start_date` INTEGER, `end_date` INTEGER, `poi_id` INTEGER NOT NULL, `is_sent` INTEGER NOT NULL, `url` TEXT, `url_va` TEXT, `url_en` TEXT, `image` TEXT, `image_va` TEXT, `image_en` TEXT, PRIMARY KEY(`id`))")
            db.execSQL("INSERT INTO `poi` (`id`, `title`) VALUES (7, 'Plaza')")
            // Setting version writes SQLite's user_version, which Room reads to pick the
            // migrations to run from 4.
            db.version = 4
        }
        // An earlier test's database stays open in the singleton; the app opens its file anew,
        // and a later test opens its own.
        val instance = ValenciaDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        // INSTANCE is static, so set takes null as its receiver.
        instance.set(null, null)
        try {
            assertEquals("Plaza", waitFor { PoiRepository(app).getPoiById(7L) }.title)
        } finally {
            instance.set(null, null)
        }
    }

    // Room refuses queries on the main thread, which is the test's thread under Robolectric.
    private val reader = Executors.newSingleThreadExecutor()

    private fun <T> read(query: () -> T?): T? = reader.submit<T?> { query() }.get()

    private fun <T> waitFor(query: () -> T?): T {
        // About 100 tries 20 ms apart, roughly 2 s; the return inside the inlined repeat leaves
        // waitFor with the first non-null result, and a timeout throws.
        repeat(100) { read(query)?.let { return it }; Thread.sleep(20) }
        throw AssertionError("not written")
    }

    private fun <T> waitForNull(query: () -> T?): T? {
        // After 100 non-null reads it returns one more read, so assertNull shows the row that is
        // still there.
        repeat(100) { if (read(query) == null) return null; Thread.sleep(20) }
        return read(query)
    }
}
