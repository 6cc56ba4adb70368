package es.dravafen.lanzadera.task

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import es.dravafen.lanzadera.types.db.PoiDB
import es.dravafen.lanzadera.types.db.repository.PoiRepository

/**
 * Obtiene todos los POI's de la base de datos
 * @param context Contexto de la llamada
 * @param poiRepository Repositorio con los poi's
 */
@Suppress("DEPRECATION")
class GetPoisDatabase(@SuppressLint("StaticFieldLeak") var context: Context, private var poiRepository: PoiRepository) : AsyncTask<Void, Void, List<PoiDB>>() {

    /**
     * Delegates so both the AsyncTask path and the direct call return the same data.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("executeSynchronously()"))
    override fun doInBackground(vararg voids: Void): List<PoiDB> {
        return executeSynchronously()
    }

    /**
     * Runs on the calling thread, so it must not be called from the main thread.
     */
    fun executeSynchronously(): List<PoiDB> {
        return poiRepository.getPois()
    }
}
