/*
 * Leaf of IncidenceCategory.subcategorias: same three strings, with no further nesting.
 */
package es.dravafen.lanzadera.types

data class IncidenceSubcategory(
    val nombre: String,
    val codigo: String,
    val imagen: String
)
