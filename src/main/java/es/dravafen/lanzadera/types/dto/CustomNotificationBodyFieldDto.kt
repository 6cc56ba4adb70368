/*
 * One record field as Gson maps it: a key, two labels (the second under "etiquetaVa") and a value,
 * all declared as non-null strings.
 */
package es.dravafen.lanzadera.types.dto

import com.google.gson.annotations.SerializedName

data class CustomNotificationBodyFieldDto(
    @SerializedName("clave")
    val key: String,
    @SerializedName("etiqueta")
    val label: String,
    @SerializedName("etiquetaVa")
    val labelVa: String,
    @SerializedName("valor")
    val value: String
)
