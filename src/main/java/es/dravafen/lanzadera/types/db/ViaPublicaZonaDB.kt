package es.dravafen.lanzadera.types.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import es.dravafen.lanzadera.types.mapper.DateMapper

/**
 * [Entity] para almacenar las zonas de vía pública.
 */
@Entity(
    tableName = "via_publica_zonas",
)
@TypeConverters(value = [DateMapper::class])
class ViaPublicaZonaDB(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long,

    // Coordenada X.
    @ColumnInfo(name = "x")
    val x: Double,

    // Coordenada Y.
    @ColumnInfo(name = "y")
    val y: Double,

    // Indica el radio de alcance de la zona.
    @ColumnInfo(name = "radio")
    val radio: Int,

    // Indica el nombre de la zona.
    @ColumnInfo(name = "nombre")
    val nombre: String,
)
