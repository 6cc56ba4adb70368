/*
 * Robolectric tests for two app pieces. A BaseEntity subclass must compare, hash and print by its
 * field values. An InvalidationObserver added to a Room database must invalidate its paging data
 * source once a watched table changes. The second test builds an in-memory database, writes one
 * row and waits on a latch for the source's invalidated callback.
 */
package app

import androidx.paging.DataSource
import androidx.room.Room
import androidx.room.RoomSQLiteQuery
import androidx.room.paging.LimitOffsetDataSource
import android.database.Cursor
import app.db.observers.InvalidationObserver
import app.model.BaseEntity
import es.dravafen.lanzadera.types.db.ValenciaDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppPiecesTest {

    class Street(val name: String, val number: Int) : BaseEntity()

    @Test
    fun baseEntityComparesAndPrintsByFields() {
        assertEquals(Street("Colón", 1), Street("Colón", 1))
        assertEquals(Street("Colón", 1).hashCode(), Street("Colón", 1).hashCode())
        assertNotEquals(Street("Colón", 1), Street("Colón", 2))
        /**
         * The expected text has the shape entityToString builds: the simple class name, then
         * name=value pairs joined by commas inside braces.
         */
        assertEquals("Street{name=Colón, number=1}", Street("Colón", 1).toString())
    }

    @Test
    fun observerInvalidatesItsDataSourceWhenTheTableChanges() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ValenciaDatabase::class.java)
            .allowMainThreadQueries().build()
        val source = object : LimitOffsetDataSource<String>(db, RoomSQLiteQuery.acquire("SELECT title FROM poi", 0), false, false, "poi") {
            override fun convertRows(cursor: Cursor): List<String> = List(cursor.count) { cursor.moveToNext(); cursor.getString(0) }
        }
        val invalidated = CountDownLatch(1)
        source.addInvalidatedCallback(DataSource.InvalidatedCallback { invalidated.countDown() })
        db.invalidationTracker.addObserver(InvalidationObserver(source, arrayOf("poi")))
        // Room's tracker looks for changed tables after the transaction ends and notifies
        // observers asynchronously, so the latch waits up to five seconds.
        db.runInTransaction { db.openHelper.writableDatabase.execSQL("INSERT INTO poi (id, title) VALUES (1, 'Plaza')") }
        assertTrue(invalidated.await(5, TimeUnit.SECONDS))
        db.close()
    }
}
