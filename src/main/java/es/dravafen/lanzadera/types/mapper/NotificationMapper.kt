/*
 * Converts notifications between the network DTO, the business object, the Room entity and the
 * standard Notificacion type. A DTO becomes a NotificationBO tagged with the poiId of the point it
 * belongs to and marked as not sent. A BO becomes a NotificationDB through one of two boToDb
 * overloads, and a stored NotificationDB becomes a Notificacion. The functions hold no state and
 * copy fields one to one, so adding a notification field means adding it to each function.
 */
package es.dravafen.lanzadera.types.mapper

import es.dravafen.lanzadera.types.Canal
import es.dravafen.lanzadera.types.Notificacion
import es.dravafen.lanzadera.types.bo.NotificationBO
import es.dravafen.lanzadera.types.db.NotificationDB
import es.dravafen.lanzadera.types.dto.NotificationDTO

import java.util.Date

class NotificationMapper {
    companion object {
        /**
         * Copies the BO's own poiId and isSent flag. The poiId must be set, because the !! throws
         * NullPointerException when it is null. A null bo yields null.
         */
        @JvmStatic
        fun boToDb(bo: NotificationBO?): NotificationDB? {
            return bo?.let {
                NotificationDB(
                    id = bo.id,
                    title = bo.title,
                    titleVa = bo.titleVa,
                    titleEn = bo.titleEn,
                    message = bo.message,
                    messageVa = bo.messageVa,
                    messageEn = bo.messageEn,
                    date = bo.date,
                    channelId = bo.channelId,
                    startDate = bo.startDate,
                    endDate = bo.endDate,
                    poiId = bo.poiId!!,
                    isSent = bo.isSent,
                    url = bo.url,
                    urlVa = bo.urlVa,
                    urlEn = bo.urlEn,
                    image = bo.image,
                    imageVa = bo.imageVa,
                    imageEn = bo.imageEn
                )
            }
        }
        /**
         * Maps NotificationDTO to NotificationBO
         */
        @JvmStatic
        fun dtoToBo(dto: NotificationDTO?, poiId: Long) : NotificationBO? {
            // Yields null when either the DTO or its idNotificacion is null, so mapNotNull in the
            // list overload drops notifications without an id. Each mapped notification starts
            // with isSent false and the caller's poiId, and channelId stays null if the DTO has no
            // canal.
            return dto?.idNotificacion?.let {
                NotificationBO(
                    id = dto.idNotificacion.toLong(),
                    title = dto.titulo,
                    titleVa = dto.tituloVa,
                    titleEn = dto.tituloEn,
                    message = dto.mensaje,
                    messageVa = dto.mensajeVa,
                    messageEn = dto.mensajeEn,
                    date = dto.fecha,
                    channelId = dto.canal?.idCanal,
                    startDate = dto.startDate,
                    endDate = dto.endDate,
                    poiId = poiId,
                    isSent = false,
                    url = dto.url,
                    urlVa = dto.urlVa,
                    urlEn = dto.urlEn,
                    image = dto.imagen,
                    imageVa = dto.imagenVa,
                    imageEn = dto.imagenEn
                )
            }
        }

        /**
         * Maps a list of NotificationDTO objects to a list of NotificationBO objects.
         *
         * @param list the list of NotificationDTO to be mapped.
         * @param poiId the poiId of the objects.
         * @return the corresponding list of NotificationBO objects.
         */
        @JvmStatic
        fun dtoToBo(list: List<NotificationDTO>?, poiId: Long) : List<NotificationBO> {
            // A null list gives an empty list. For example, three DTOs where one lacks an id give
            // two BOs, all with the same poiId.
            return list?.mapNotNull { dtoToBo(it, poiId) } ?: emptyList()
        }

        /**
         * Unlike the single-argument overload, this takes poiId from the caller instead of the BO
         * and always writes isSent as false, so storing through this overload resets the sent
         * state.
         */
        @JvmStatic
        fun boToDb(bo: NotificationBO?, poiId: Long): NotificationDB? {
            return bo?.let {
                NotificationDB(
                    id = bo.id,
                    title = bo.title,
                    titleVa = bo.titleVa,
                    titleEn = bo.titleEn,
                    message = bo.message,
                    messageVa = bo.messageVa,
                    messageEn = bo.messageEn,
                    date = bo.date,
                    channelId = bo.channelId,
                    startDate = bo.startDate,
                    endDate = bo.endDate,
                    poiId = poiId,
                    isSent = false,
                    url = bo.url,
                    urlVa = bo.urlVa,
                    urlEn = bo.urlEn,
                    image = bo.image,
                    imageVa = bo.imageVa,
                    imageEn = bo.imageEn
                )
            }
        }

        /**
         * Map NotificationDB into Notificacion
         */
        @JvmStatic
        fun dbToStandard(notificationDB: NotificationDB): Notificacion {
            return Notificacion().apply {
                tituloVa = notificationDB.titleVa
                titulo = notificationDB.title
                tituloEn = notificationDB.titleEn
                mensaje = notificationDB.message
                mensajeVa = notificationDB.messageVa
                mensajeEn = notificationDB.messageEn
                // A missing stored date is replaced with the current time, so fecha is never null
                // here.
                fecha = notificationDB.date ?: Date()
                imagen = notificationDB.image
                imagenVa = notificationDB.imageVa
                imagenEn = notificationDB.imageEn
                idNotificacion = notificationDB.id
                url = notificationDB.url
                urlVa = notificationDB.urlVa
                urlEn = notificationDB.urlEn
                // Only the channel id is filled in; the other Canal fields keep the values of a
                // new Canal().
                canal = Canal().apply {
                    idCanal = notificationDB.channelId
                }
            }
        }
    }
}
