/*
 * Same keys as CustomNotificationBodyFieldDto minus the value: a key and two labels.
 */
package es.dravafen.lanzadera.types.dto

import com.google.gson.annotations.SerializedName

data class FieldDTO(
    @SerializedName("clave")
    val key: String,
    @SerializedName("etiqueta")
    val label: String,
    @SerializedName("etiquetaVa")
    val labelVa: String
)
