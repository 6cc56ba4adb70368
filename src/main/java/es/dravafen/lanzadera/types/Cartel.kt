/*
 * Three nullable strings: fiesta, cartelEs and cartelVa; toString is written by hand.
 */
package es.dravafen.lanzadera.types

data class Cartel(
    val fiesta: String?,
    val cartelEs: String?,
    val cartelVa: String?
) {
    override fun toString(): String {
        return "Fiesta(fiesta=$fiesta, cartelEs=$cartelEs, cartelVa=$cartelVa)"
    }
}
