/*
 * Immutable record of one actuación: only id is required, every other field defaults to null and
 * vista to false.
 */
package es.dravafen.lanzadera.types.bo

import es.dravafen.lanzadera.types.Point

import java.util.Date

/**
 * As a plain data class, its equals and hashCode compare every constructor field, not just id.
 */
data class ViaPublicaActuacionBO(
    val id: Long,
    val posicion: Point? = null,
    val titulo: String? = null,
    val tituloVa: String? = null,
    val descripcion: String? = null,
    val descripcionVa: String? = null,
    val url: String? = null,
    val urlVa: String? = null,
    val fechaInicio: Date? = null,
    val fechaFin: Date? = null,
    val canal: ChannelBO? = null,
    val vista: Boolean = false,
    val fecha: Date? = null
)
