/*
 * Key names for notification fields, with separate message, title, URL and image keys for es, va
 * and en, plus keys for the POI, channel, notification id, dates and background.
 */
package es.dravafen.lanzadera.constant

object Notification {
    const val MENSAJE_ES = "mensaje"
    const val MENSAJE_VA = "mensajeVa"
    const val MENSAJE_EN = "mensajeEn"
    const val TITULO_ES = "titulo"
    const val TITULO_VA = "tituloVa"
    const val TITULO_EN = "tituloEn"
    const val URL_ES = "url"
    const val URL_VA = "urlVa"
    const val URL_EN = "urlEn"
    const val ID_POI = "idPoi"
    const val CABECERA = "cabecera"
    const val IMAGEN_ES = "imagen"
    const val IMAGEN_VA = "imagenVa"
    const val IMAGEN_EN = "imagenEn"
    const val BACKGROUND = "background"
    const val BACKGROUND_TITLE = "backgroundNotification"
    const val ID_CANAL = "idCanal"
    const val ID_NOTIFICATION = "idNotificacion"
    const val FECHA_INICIO = "fechaInicio"
    const val FECHA_FIN = "fechaFin"

    /**
     * A String spelled null, which is a non-null value and not the Kotlin null.
     */
    const val NULL_STRING = "null"
}
