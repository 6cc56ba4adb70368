/*
 * Converts road-works records between their transfer, storage and notification shapes. dtoToDb
 * flattens a DTO's position into x and y and keeps only the channel id, while dbToNotificacion
 * builds a Notificacion from a stored record plus a Canal the caller supplies. Neither method
 * keeps state between calls.
 */
package es.dravafen.lanzadera.types.mapper

import es.dravafen.lanzadera.types.Canal
import es.dravafen.lanzadera.types.Notificacion
import es.dravafen.lanzadera.types.db.PoiDB
import es.dravafen.lanzadera.types.db.ViaPublicaActuacionDB
import es.dravafen.lanzadera.types.dto.ViaPublicaActuacionDTO

class ViaPublicaActuacionMapper {

    companion object {
        @JvmStatic
        fun dbToNotificacion(actuacion: ViaPublicaActuacionDB, canal: Canal): Notificacion {
            val notificacion = Notificacion()
            notificacion.titulo = actuacion.titulo
            notificacion.tituloVa = actuacion.tituloVa
            notificacion.mensaje = actuacion.descripcion
            notificacion.mensajeVa = actuacion.descripcionVa
            notificacion.url = actuacion.url
            notificacion.urlVa = actuacion.urlVa
            // The point of interest reuses the record's id, coordinates, channel id and the plain
            // title, description and url, so it never carries the Va variants.
            val poi = PoiDB(
                actuacion.id, actuacion.x, actuacion.y,
                actuacion.titulo, actuacion.descripcion, actuacion.idCanal, actuacion.url
            )
            notificacion.poi = poi
            notificacion.canal = canal
            notificacion.fecha = actuacion.fecha
            return notificacion
        }

        @JvmStatic
        fun dtoToDb(dto: ViaPublicaActuacionDTO?): ViaPublicaActuacionDB? {
            var db: ViaPublicaActuacionDB? = null
            // A null DTO gives a null result instead of an error, and a DTO with no canal stores a
            // null channel id.
            if (dto != null) {
                db = ViaPublicaActuacionDB(
                    dto.id,
                    dto.posicion.x,
                    dto.posicion.y,
                    dto.titulo,
                    dto.tituloVa,
                    dto.descripcion,
                    dto.descripcionVa,
                    dto.url,
                    dto.urlVa,
                    dto.fechaInicio,
                    dto.fechaFin,
                    dto.canal?.idCanal
                )
            }
            return db
        }
    }
}
