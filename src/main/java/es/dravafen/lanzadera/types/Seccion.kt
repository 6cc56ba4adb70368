package es.dravafen.lanzadera.types

/**
 * Equality and hashing still use all three fields; only toString is overridden.
 */
data class Seccion(
    val seccion: String,
    val urlEs: String,
    val urlVa: String
) {
    // The string form is labelled "Fiesta" rather than with the class name.
    override fun toString(): String =
        "Fiesta(seccion=$seccion, urlEs=$urlEs, urlVa=$urlVa)"
}
