/*
 * Immutable carousel entry record; all seven fields are non-null strings.
 */
package es.dravafen.lanzadera.types

data class CarouselItem(
    val imagen: String,
    val url: String,
    val tituloVa: String,
    val imagenVa: String,
    val urlVa: String,
    val orden: String,
    val seccion: String
)
