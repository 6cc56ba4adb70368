/*
 * Follows the same pattern as the channel and notification repositories, for PoiDB rows. Writes
 * are null-checked and queued on a private single-thread executor, while reads call the DAO
 * directly. When getInstance returns null, every write is skipped, getPois returns an empty list
 * and getPoiById returns null.
 */
package es.dravafen.lanzadera.types.db.repository

import android.content.Context
import es.dravafen.lanzadera.types.dao.PoiDao
import es.dravafen.lanzadera.types.db.PoiDB
import es.dravafen.lanzadera.types.db.ValenciaDatabase
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PoiRepository(appContext: Context) {
    private val poiDao: PoiDao?
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    init {
        val instance = ValenciaDatabase.getInstance(appContext)
        poiDao = instance?.poiDao()
    }

    fun insert(poi: PoiDB?) {
        if (poi != null) {
            executor.execute { poiDao?.insert(poi) }
        }
    }

    fun update(poi: PoiDB?) {
        if (poi != null) {
            executor.execute { poiDao?.update(poi) }
        }
    }

    /**
     * Deletion is asynchronous, so a getPoiById issued right after it may still find the row.
     */
    fun delete(poi: PoiDB?) {
        if (poi != null) {
            executor.execute { poiDao?.delete(poi) }
        }
    }

    fun getPois(): MutableList<PoiDB> {
        return poiDao?.getPois() ?: mutableListOf()
    }

    fun getPoiById(id: Long): PoiDB? {
        return poiDao?.getPoiById(id)
    }
}
