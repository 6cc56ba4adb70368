/*
 * Room entity for the poi table keyed by a supplied id; position_x, position_y and every other
 * column are nullable, and channel_id is a plain column with no declared foreign key.
 */
package es.dravafen.lanzadera.types.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The url column was added by MIGRATION_1_2.
 */
@Entity(tableName = "poi")
class PoiDB (

    @PrimaryKey
    @ColumnInfo(name = "id")
    val id:Long,

    @ColumnInfo(name = "position_x")
    val positionX : Double? = null,

    @ColumnInfo(name = "position_y")
    val positionY : Double? = null,

    @ColumnInfo(name = "title")
    val title : String? = null,

    @ColumnInfo(name = "description")
    val description : String? = null,

    @ColumnInfo(name = "channel_id")
    val channelId : Long? = null,

    @ColumnInfo(name = "url")
    val url : String? = null
)
