/*
 * Parcelable zone with x, y coordinates, an integer radio and a nombre, whose equality and hashing
 * depend on id alone.
 */
package es.dravafen.lanzadera.types.bo

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ViaPublicaZonaBO(
    val id: Long,
    val x: Double,
    val y: Double,
    val radio: Int,
    val nombre: String
) : Parcelable {
    // Zones are identified by their id only
    override fun equals(other: Any?): Boolean {
        return if (other !is ViaPublicaZonaBO) false else this.id == other.id
    }

    /**
     * Hashing only id matches equals, so sets and map keys treat zones sharing an id as one entry.
     */
    override fun hashCode(): Int = id.hashCode()
}
