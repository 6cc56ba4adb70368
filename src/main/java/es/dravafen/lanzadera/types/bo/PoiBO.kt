/*
 * Immutable data for a Poi with optional position, title, description, url, channel and attached
 * NotificationBO list; only id is required.
 */
package es.dravafen.lanzadera.types.bo

import es.dravafen.lanzadera.types.Point

data class PoiBO(
    val id: Long,
    val position: Point? = null,
    val title: String? = null,
    val description: String? = null,
    val url: String? = null,
    val channelId: Long? = null,
    val notifications: List<NotificationBO>? = null
)
