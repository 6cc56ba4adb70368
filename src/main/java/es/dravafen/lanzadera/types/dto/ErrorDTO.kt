/*
 * Pairs an integer error code with an optional message that defaults to null.
 */
package es.dravafen.lanzadera.types.dto

data class ErrorDTO(
    val code: Int,
    val message: String? = null
)
