/*
 * A plain class rather than a data class, so equality and hashing go by reference, and there is no
 * generated copy or toString. Only id, posicion and titulo are required.
 */
package es.dravafen.lanzadera.types.dto

import com.google.gson.annotations.SerializedName
import es.dravafen.lanzadera.types.Canal
import es.dravafen.lanzadera.types.Point
import java.util.Date

class ViaPublicaActuacionDTO(
    @SerializedName("id")
    val id: Long,
    @SerializedName("posicion")
    val posicion: Point,
    @SerializedName("titulo")
    val titulo: String,
    @SerializedName("tituloVa")
    val tituloVa: String? = null,
    @SerializedName("descripcion")
    val descripcion: String? = null,
    @SerializedName("descripcionVa")
    val descripcionVa: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("urlVa")
    val urlVa: String? = null,
    @SerializedName("fechaInicio")
    val fechaInicio: Date? = null,
    @SerializedName("fechaFin")
    val fechaFin: Date? = null,
    @SerializedName("canal")
    val canal: Canal? = null
)
