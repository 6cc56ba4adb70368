/*
 * Immutable wrapper for a single optional Int radio value, null by default.
 */
package es.dravafen.lanzadera.types.bo

data class RadioBO(
    val radio: Int? = null
)
