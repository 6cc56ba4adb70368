/*
 * Holds the key names for the channel and device identifiers.
 */
package es.dravafen.lanzadera.constant

class Channel {
    companion object {
        const val CHANNEL_ID = "id_canal"
        const val DEVICE_ID = "id_dispositivo"
    }
}
