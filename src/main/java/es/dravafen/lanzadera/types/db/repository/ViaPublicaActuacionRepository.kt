package es.dravafen.lanzadera.types.db.repository

import android.content.Context
import es.dravafen.lanzadera.types.dao.ViaPublicaActuacionDao
import es.dravafen.lanzadera.types.db.ValenciaDatabase
import es.dravafen.lanzadera.types.db.ViaPublicaActuacionDB
import java.util.Date

/**
 * Repositorio para [ViaPublicaActuacionDB].
 */
class ViaPublicaActuacionRepository(appContext: Context) {

    /**
     * There is no executor here, so every call blocks the caller's thread. Room throws if a query
     * runs on the main thread unless the database allows it.
     */
    private val viaPublicaActuacionDao: ViaPublicaActuacionDao?

    init {
        val instance = ValenciaDatabase.getInstance(appContext)
        viaPublicaActuacionDao = instance?.viaPublicaActuacionDao()
    }

    /**
     * Devuelve todas las actuaciones.
     */
    fun getAll(): List<ViaPublicaActuacionDB> {
        return viaPublicaActuacionDao?.getAll() ?: mutableListOf()
    }

    /**
     * Devuelve las actuaciones filtradas por [vista].
     */
    fun getAll(vista: Boolean): List<ViaPublicaActuacionDB> {
        return viaPublicaActuacionDao?.getAll(vista) ?: mutableListOf()
    }

    /**
     * Elimina una actuación.
     */
    fun delete(actuacion: ViaPublicaActuacionDB?) {
        if (actuacion != null) {
            viaPublicaActuacionDao?.delete(actuacion)
        }
    }

    /**
     * Devuelve una actuación por su [id].
     */
    fun getById(id: Long): ViaPublicaActuacionDB? {
        return viaPublicaActuacionDao?.getById(id)
    }

    /**
     * Inserta una actuación.
     */
    fun insert(actuacion: ViaPublicaActuacionDB?): Long? {
        // Returns null both for a null input and when no database exists. Otherwise it returns the
        // row id that Room reports for the insert.
        if (actuacion == null) return null
        return viaPublicaActuacionDao?.insert(actuacion)
    }

    /**
     * Actualiza una actuación.
     */
    fun update(actuacion: ViaPublicaActuacionDB?) {
        if (actuacion != null) {
            viaPublicaActuacionDao?.update(actuacion)
        }
    }

    /**
     * Actualiza la propiedad [ViaPublicaActuacionDB.vista] y su fecha de la actuación.
     */
    fun updateVista(id: Long?, vista: Boolean, fecha: Date) {
        // A null id is a no-op rather than an error, and only vista and fecha change.
        if (id != null) {
            viaPublicaActuacionDao?.updateVista(id, vista, fecha)
        }
    }
}
