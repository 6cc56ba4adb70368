/*
 * Fiesta data with paired Es/Va title, link and description; start and end are nullable Longs.
 */
package es.dravafen.lanzadera.types

data class Fiesta(
    val tituloEs: String?,
    val tituloVa: String?,
    val enlaceEs: String?,
    val enlaceVa: String?,
    val descripcionEs: String?,
    val descripcionVa: String?,
    val fechaInicio: Long?,
    val fechaFin: Long?,
    val imagen: String?
)
