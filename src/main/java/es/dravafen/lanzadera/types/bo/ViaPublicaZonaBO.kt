package es.dravafen.lanzadera.types.bo

import android.os.Parcel
import android.os.Parcelable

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
     * Hashes id alone to match equals, so sets and maps hold one zone per id.
     */
    override fun hashCode(): Int = id.hashCode()

    // Written by hand: the build has no parcelize compiler plugin.
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeDouble(x)
        dest.writeDouble(y)
        dest.writeInt(radio)
        dest.writeString(nombre)
    }

    companion object CREATOR : Parcelable.Creator<ViaPublicaZonaBO> {
        override fun createFromParcel(p: Parcel) = ViaPublicaZonaBO(p.readLong(), p.readDouble(), p.readDouble(), p.readInt(), p.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<ViaPublicaZonaBO>(size)
    }
}
