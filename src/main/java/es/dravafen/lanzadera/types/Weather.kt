/*
 * Holds weather data with every field a String, so numeric values like temperatura stay unparsed.
 */
package es.dravafen.lanzadera.types

data class Weather(
    val estadoCielo: String,
    val temperatura: String,
    val hoy: String,
    val estadoCieloMañana: String,
    val mañana: String,
    val estadoCieloPasado: String,
    val pasado: String
)
