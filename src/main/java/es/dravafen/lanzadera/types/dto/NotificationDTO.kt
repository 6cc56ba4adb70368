/*
 * Extends Notificacion with optional start and end times as Long, read from "fechaInicio" and
 * "fechaFin".
 */
package es.dravafen.lanzadera.types.dto

import com.google.gson.annotations.SerializedName
import es.dravafen.lanzadera.types.Notificacion

data class NotificationDTO(
    @SerializedName("fechaInicio")
    val startDate: Long? = null, @SerializedName("fechaFin") val endDate: Long? = null
) : Notificacion()
