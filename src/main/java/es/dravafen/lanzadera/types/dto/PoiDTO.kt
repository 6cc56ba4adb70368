/*
 * Every property is nullable with a null default, so code can build one from any subset of fields.
 */
package es.dravafen.lanzadera.types.dto

import com.google.gson.annotations.SerializedName
import es.dravafen.lanzadera.types.Canal
import es.dravafen.lanzadera.types.Point

data class PoiDTO(
    val id: Long? = null,
    @SerializedName("posicion")
    val position: Point? = null,
    @SerializedName("titulo")
    val title: String? = null,
    @SerializedName("descripcion")
    val description: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("canal")
    val channel: Canal? = null,
    @SerializedName("notificaciones")
    val notifications: List<NotificationDTO>? = null
)
