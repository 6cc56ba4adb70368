/*
 * Room DAO for via_publica_zonas offering insert-or-replace with the resulting row id, varargs
 * update and delete by primary key, a full read and a lookup by id.
 */
package es.dravafen.lanzadera.types.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import es.dravafen.lanzadera.types.db.ViaPublicaZonaDB

@Dao
interface ViaPublicaZonaDao {
    /**
     * In the table created by migrateTo6, id is INTEGER PRIMARY KEY AUTOINCREMENT, so the returned
     * row id is the zone id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(zona: ViaPublicaZonaDB): Long?

    @Update
    fun update(vararg zona: ViaPublicaZonaDB)

    @Delete
    fun delete(vararg zona: ViaPublicaZonaDB)

    @Query("SELECT * FROM via_publica_zonas")
    fun getAll(): MutableList<ViaPublicaZonaDB>

    @Query("SELECT * FROM via_publica_zonas WHERE id = :id")
    fun getById(id: Long): ViaPublicaZonaDB?
}
