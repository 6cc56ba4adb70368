/*
 * Room entity for the via_publica_actuaciones table. Each row is keyed by an id that the caller
 * supplies and holds X/Y coordinates, optional text and URL columns (each paired with a _va
 * column), an optional start and end date, and an optional channel id. Only vista and fecha are
 * declared var. The repository's updateVista method changes those two together.
 */
package es.dravafen.lanzadera.types.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import es.dravafen.lanzadera.types.mapper.DateMapper
import java.util.Date

/**
 * [Entity] para almacenar actuaciones de vía pública en la base de datos local.
 */
@Entity(
    tableName = "via_publica_actuaciones",
)
/**
 * Registering DateMapper on the entity lets Room map the three java.util.Date properties to
 * columns. Without a converter, Room rejects Date fields at build time.
 */
@TypeConverters(value = [DateMapper::class])
class ViaPublicaActuacionDB(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Long,

    // Coordenada X.
    @ColumnInfo(name = "x")
    val x: Double,

    // Coordenada Y.
    @ColumnInfo(name = "y")
    val y: Double,

    @ColumnInfo(name = "titulo")
    val titulo: String? = null,

    @ColumnInfo(name = "titulo_va")
    val tituloVa: String? = null,

    @ColumnInfo(name = "descripcion")
    val descripcion: String? = null,

    @ColumnInfo(name = "descripcion_va")
    val descripcionVa: String? = null,

    @ColumnInfo(name = "url")
    val url: String? = null,

    @ColumnInfo(name = "url_va")
    val urlVa: String? = null,

    @ColumnInfo(name = "fecha_inicio")
    val fechaInicio: Date? = null,

    @ColumnInfo(name = "fecha_fin")
    val fechaFin: Date? = null,

    @ColumnInfo(name = "id_canal")
    val idCanal: Long? = null,

    @ColumnInfo(name = "vista")
    var vista: Boolean = false,

    @ColumnInfo(name = "fecha")
    var fecha: Date? = null,
)
