/*
 * Category with nombre, codigo, imagen and a non-null subcategory list.
 */
package es.dravafen.lanzadera.types

data class IncidenceCategory(
    val nombre: String,
    val codigo: String,
    val imagen: String,
    val subcategorias: List<IncidenceSubcategory>
)
