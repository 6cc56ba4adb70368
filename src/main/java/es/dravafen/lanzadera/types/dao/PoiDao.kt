/*
 * Room DAO for the poi table with insert-or-replace, varargs update and delete matched by primary
 * key, a full read and a nullable lookup by id.
 */
package es.dravafen.lanzadera.types.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import es.dravafen.lanzadera.types.db.PoiDB

@Dao
interface PoiDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(poi: PoiDB)

    @Update
    fun update(vararg poi: PoiDB)

    @Delete
    fun delete(vararg poi: PoiDB)

    @Query("SELECT * FROM poi")
    fun getPois() : MutableList<PoiDB>

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM poi WHERE id = :id")
    fun getPoiById(id: Long): PoiDB?
}
