/*
 * Room DAO for via_publica_actuaciones: insert-or-replace returning the new row id, varargs update
 * and delete, reads of all rows, of rows filtered by vista and of one row by id, and a write that
 * sets vista and fecha on one row.
 */
package es.dravafen.lanzadera.types.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import androidx.room.Update
import es.dravafen.lanzadera.types.DateConverter
import es.dravafen.lanzadera.types.db.ViaPublicaActuacionDB
import java.util.Date

@Dao
interface ViaPublicaActuacionDao {
    /**
     * Returns the row id Room reports for the inserted row; with REPLACE, a row with the same
     * primary key is removed first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(actuacion: ViaPublicaActuacionDB): Long?

    @Update
    fun update(vararg actuacion: ViaPublicaActuacionDB)

    @Delete
    fun delete(vararg actuacion: ViaPublicaActuacionDB)

    @Query("SELECT * FROM via_publica_actuaciones")
    fun getAll(): MutableList<ViaPublicaActuacionDB>

    @Query("SELECT * FROM via_publica_actuaciones WHERE id = :id")
    fun getById(id: Long): ViaPublicaActuacionDB?

    @Query("SELECT * FROM via_publica_actuaciones WHERE vista = :vista")
    fun getAll(vista: Boolean): MutableList<ViaPublicaActuacionDB>

    /**
     * As with notifications, the Date goes through DateConverter and a null id updates nothing.
     */
    @TypeConverters(DateConverter::class)
    @Query("UPDATE via_publica_actuaciones SET vista = :vista, fecha = :fecha WHERE id = :id")
    fun updateVista(id: Long?, vista: Boolean, fecha: Date)
}
