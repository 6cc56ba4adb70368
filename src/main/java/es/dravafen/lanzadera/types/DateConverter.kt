/*
 * Room type converters mapping Date to an epoch-millisecond Long and back, passing null through
 * unchanged.
 */
package es.dravafen.lanzadera.types

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun toDate(timestamp: Long?): Date? {
        return timestamp?.let { Date(it) }
    }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        return date?.time
    }
}
