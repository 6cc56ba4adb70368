/*
 * Preference keys for the stored user location and its radio.
 */
package es.dravafen.lanzadera.constant

object LocationConstants {
    const val PREFS_LOCATION = "user_location"
    const val PREFS_RADIO = "radio"
}
