/*
 * Turns POI DTOs into PoiBO objects with their nested notifications, and PoiBO objects into flat
 * PoiDB rows. The single-item functions return null for a null input or for a DTO without an id,
 * and the list version drops those entries.
 */
package es.dravafen.lanzadera.types.mapper

import es.dravafen.lanzadera.types.bo.PoiBO
import es.dravafen.lanzadera.types.db.PoiDB
import es.dravafen.lanzadera.types.dto.PoiDTO

class PoiMapper {
    companion object {
        /**
         * Convert a single standard Poi into PoiBO
         */
        @JvmStatic
        fun dtoToBo(dto: PoiDTO?): PoiBO? {
            // The POI's own id becomes the poiId of each nested notification, and a null
            // notifications list becomes an empty one.
            dto?.id?.let {
                val notifications = dto.notifications
                return PoiBO(
                    id = dto.id.toLong(),
                    position = dto.position,
                    title = dto.title,
                    description = dto.description,
                    url = dto.url,
                    channelId = dto.channel?.idCanal,
                    notifications = NotificationMapper.dtoToBo(notifications, dto.id.toLong())
                )
            }
            return null
        }

        /**
         * Convert a list of standard Poi into a list of PoiBO
         */
        @JvmStatic
        fun dtoToBo(list: List<PoiDTO>?): List<PoiBO> {
            return list?.mapNotNull { dtoToBo(it) } ?: emptyList()
        }

        /**
         * Convert a single PoiBO into a PoiDB
         */
        @JvmStatic
        fun boToDb(bo: PoiBO?): PoiDB? {
            // The position is split into positionX and positionY, both null when position is null.
            // The nested notifications are not part of the PoiDB built here.
            bo?.let {
                return PoiDB(
                    id = bo.id,
                    positionX = bo.position?.x,
                    positionY = bo.position?.y,
                    title = bo.title,
                    description = bo.description,
                    channelId = bo.channelId,
                    url = bo.url
                )
            }
            return null
        }
    }
}
