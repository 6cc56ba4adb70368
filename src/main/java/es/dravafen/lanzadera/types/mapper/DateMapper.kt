/*
 * Room type converters that store Date values as epoch-millisecond Long timestamps and back, with
 * null mapping to null both ways.
 */
package es.dravafen.lanzadera.types.mapper

import androidx.room.TypeConverter

import java.util.Date

class DateMapper {

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun timestampToDate(value: Long?): Date? {
        return if (value != null)
            Date(value)
        else
            null
    }
}
