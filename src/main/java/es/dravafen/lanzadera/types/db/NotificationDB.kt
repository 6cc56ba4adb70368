/*
 * Room entity for the notification table. Its date column is converted by DateMapper, while
 * start_date and end_date are stored as raw Long values. poi_id is the only required column
 * besides the id, and is_sent starts false until NotificationDao.updateSent changes it.
 */
package es.dravafen.lanzadera.types.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import es.dravafen.lanzadera.types.mapper.DateMapper
import java.util.Date

/**
 * DateMapper governs reads and inserts of date, while updateSent binds its Date through
 * DateConverter, so both must produce the same stored form for the column to read back
 * consistently.
 */
@Entity(tableName = "notification")
@TypeConverters(DateMapper::class)
class NotificationDB (

    @PrimaryKey
    @ColumnInfo(name = "id")
    val id :Long,

    @ColumnInfo(name = "title")
    val title :String?=null,

    @ColumnInfo(name = "title_va")
    val titleVa: String?=null,

    @ColumnInfo(name = "title_en")
    val titleEn: String?=null,

    @ColumnInfo(name = "message")
    val message: String?=null,

    @ColumnInfo(name = "message_va")
    val messageVa: String?=null,

    @ColumnInfo(name = "message_en")
    val messageEn: String?=null,

    @ColumnInfo(name = "date")
    val date: Date? = null,

    @ColumnInfo(name = "channel_id")
    val channelId :Long? = null,

    @ColumnInfo(name = "start_date")
    val startDate :Long? = null,

    @ColumnInfo(name = "end_date")
    val endDate :Long? = null,

    @ColumnInfo(name = "poi_id")
    val poiId :Long,

    @ColumnInfo(name = "is_sent")
    val isSent :Boolean = false,

    @ColumnInfo(name = "url")
    val url :String? = null,

    @ColumnInfo(name = "url_va")
    val urlVa :String? = null,

    @ColumnInfo(name = "url_en")
    val urlEn :String? = null,

    @ColumnInfo(name = "image")
    val image :String? = null,

    @ColumnInfo(name = "image_va")
    val imageVa :String? = null,

    @ColumnInfo(name = "image_en")
    val imageEn :String? = null,
)
