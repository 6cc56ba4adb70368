/*
 * Downloads via-publica actuaciones from the server and mirrors them into the local repository.
 * Each entry that maps to a non-null DB row is inserted, or it updates the stored row while
 * keeping that row's vista and fecha. Stored rows whose id is absent from a non-empty response are
 * then deleted. A failed request or any exception leaves the data as it was at that point, is
 * logged, and still returns success.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import es.dravafen.lanzadera.cliente.LanzaderaRestAdapter
import es.dravafen.lanzadera.service.ViaPublicaActuacionService
import es.dravafen.lanzadera.types.db.ViaPublicaActuacionDB
import es.dravafen.lanzadera.types.db.repository.ViaPublicaActuacionRepository
import es.dravafen.lanzadera.types.dto.ViaPublicaActuacionDTO
import es.dravafen.lanzadera.types.mapper.ViaPublicaActuacionMapper

class ViaPublicaActuacionesSynchronizeWorker(val appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams)  {

    companion object {
        const val WORK_TAG = "via_publica_sync_worker"
    }

    private val viaPublicaActuacionRepository = ViaPublicaActuacionRepository(appContext)

    override suspend fun doWork(): Result {

        try {
            Log.d("APPVALENCIA","Obteniendo las actuaciones del servidor")
            // The Retrofit service is built again on every run.
            val restViaPublicaActuaciones = LanzaderaRestAdapter.build(appContext).create(ViaPublicaActuacionService::class.java)
            val call = restViaPublicaActuaciones.getViaPublicaActuaciones()

            // execute performs the request synchronously on the worker's coroutine.
            val response = call.execute()
            // A non-successful HTTP status skips both updating and deleting.
            if (response.raw().isSuccessful) {
                response.body()?.let { actuaciones ->
                    updatePois(actuaciones)
                    // getAll is read after the upsert, so new rows are present and match by id.
                    removeUselessViaPublicaActuaciones(actuaciones, viaPublicaActuacionRepository.getAll())
                }
            }
        } catch (e: Exception) {
            Log.d("APPVALENCIA","Error al obtener las actuaciones del servidor: ${e.localizedMessage}")
        }

        return Result.success()
    }

    private fun removeUselessViaPublicaActuaciones(actuaciones: List<ViaPublicaActuacionDTO>?, actuacionesDB: List<ViaPublicaActuacionDB>?) {
        // An empty response skips deletion, so an empty list never clears the stored actuaciones.
        if (actuaciones != null && actuaciones.isNotEmpty() && actuacionesDB != null) {
            actuacionesDB.forEach { actuacionDB ->
                val actuacion = actuaciones.firstOrNull { actuacionDB.id == it.id }

                if (actuacion == null) {
                    viaPublicaActuacionRepository.delete(actuacionDB)
                }
            }
        }
    }

    /**
     * This is an upsert by id. Entries for which dtoToDb returns null are skipped.
     */
    private fun updatePois(actuaciones: List<ViaPublicaActuacionDTO>?) {
        actuaciones?.forEach { actuacion ->
            val actuacionDB = ViaPublicaActuacionMapper.dtoToDb(actuacion)

            if (actuacionDB != null) {
                val actuacionDBSaved = viaPublicaActuacionRepository.getById(actuacionDB.id)

                if (actuacionDBSaved == null) {
                    viaPublicaActuacionRepository.insert(actuacionDB)
                } else {
                    // The server copy replaces the other fields. Keeping vista stops the check
                    // worker from notifying the same actuacion again.
                    actuacionDB.vista = actuacionDBSaved.vista
                    actuacionDB.fecha = actuacionDBSaved.fecha
                    viaPublicaActuacionRepository.update(actuacionDB)
                }
            }
        }
    }
}
