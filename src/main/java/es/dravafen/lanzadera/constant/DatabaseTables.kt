/*
 * Names the database tables for channels, points of interest, notifications and the two
 * via_publica tables, as compile-time constants.
 */
package es.dravafen.lanzadera.constant

object DatabaseTables {
    const val CHANNEL_TABLE_NAME: String = "channel"
    const val POI_TABLE_NAME: String = "poi"
    const val NOTIFICATION_TABLE_NAME: String = "notification"
    const val VIA_PUBLICA_ACTUACIONES_TABLE_NAME: String = "via_publica_actuaciones"
    const val VIA_PUBLICA_ZONAS_TABLE_NAME: String = "via_publica_zonas"
}
