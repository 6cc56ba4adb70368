package es.dravafen.lanzadera.types.db.repository

import android.content.Context
import es.dravafen.lanzadera.types.dao.ViaPublicaZonaDao
import es.dravafen.lanzadera.types.db.ValenciaDatabase
import es.dravafen.lanzadera.types.db.ViaPublicaZonaDB

/**
 * Repositorio para [ViaPublicaZonaDB].
 */
class ViaPublicaZonaRepository(appContext: Context) {

    /**
     * All calls run synchronously on the caller's thread, because there is no executor. With no
     * database, writes do nothing and getAll returns an empty list.
     */
    private val viaPublicaZonaDao: ViaPublicaZonaDao?

    init {
        val instance = ValenciaDatabase.getInstance(appContext)
        viaPublicaZonaDao = instance?.viaPublicaZonaDao()
    }


    /**
     * Borra una zona de via pública
     */
    fun delete(actuacion: ViaPublicaZonaDB?) {
        if (actuacion != null) {
            viaPublicaZonaDao?.delete(actuacion)
        }
    }

    /**
     * Devuelve todas las zonas.
     */
    fun getAll(): List<ViaPublicaZonaDB> {
        return viaPublicaZonaDao?.getAll() ?: mutableListOf()
    }

    /**
     * Inserta una zona de via pública
     */
    fun insert(zona: ViaPublicaZonaDB?): Long? {
        if (zona == null) return null
        return viaPublicaZonaDao?.insert(zona)
    }

    /**
     * Actualiza una zona de via pública
     */
    fun update(actuacion: ViaPublicaZonaDB?) {
        if (actuacion != null) {
            viaPublicaZonaDao?.update(actuacion)
        }
    }

}
