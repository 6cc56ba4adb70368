/*
 * Maps a server notification from JSON to DTO, business object and database row, stores it under
 * POI 7, reads it back by that POI and maps it to the standard form to check its id, Valencian
 * title, channel and end date; a DTO without id is expected to map to null.
 */
package es.dravafen.lanzadera.types.mapper

import com.google.gson.Gson
import es.dravafen.lanzadera.types.db.NotificationDB
import es.dravafen.lanzadera.types.db.repository.NotificationRepository
import es.dravafen.lanzadera.types.dto.NotificationDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class NotificationMapperTest {

    private val reader = Executors.newSingleThreadExecutor()

    @Test
    fun aServerNotificationIsStoredAndReadBack() {
        val json = """{"idNotificacion":40,"titulo":"Corte de agua","tituloVa":"Tall d'aigua","mensaje":"Calle Mayor",
            "canal":{"idCanal":3},"fechaInicio":1000,"fechaFin":2000}"""
        val dto = Gson().fromJson(json, NotificationDTO::class.java)
        val db = NotificationMapper.boToDb(NotificationMapper.dtoToBo(dto, 7L))!!
        // A row mapped from a server notification starts as not sent.
        assertFalse(db.isSent)

        val repository = NotificationRepository(RuntimeEnvironment.getApplication())
        repository.insert(db)
        var stored: List<NotificationDB> = emptyList()
        // Polls up to 100 times, 20 ms apart, on the reader thread, and stops at the first
        // non-empty list.
        for (i in 0 until 100) {
            stored = reader.submit<List<NotificationDB>> { repository.getNotificationsByPoi(7L) }.get()
            if (stored.isNotEmpty()) break
            Thread.sleep(20)
        }
        val back = NotificationMapper.dbToStandard(stored.single())
        assertEquals(40L, back.idNotificacion)
        assertEquals("Tall d'aigua", back.tituloVa)
        assertEquals(3L, back.canal.idCanal)
        // endDate keeps fechaFin from the JSON, 2000.
        assertEquals(2000L, stored.single().endDate)
    }

    @Test
    fun aNotificationWithoutIdIsNotMapped() {
        val dto = NotificationDTO(1000L, 2000L).apply { idNotificacion = null }
        assertNull(NotificationMapper.dtoToBo(dto, 7L))
    }
}
