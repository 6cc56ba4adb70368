package es.dravafen.lanzadera.types.bo

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelize writes all three constructor properties, which are non-null Strings.
 */
data class FieldBO (
    val key: String,
    val label: String,
    val labelVa: String
): Parcelable {
    // Written by hand: the build has no parcelize compiler plugin.
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = listOf(key, label, labelVa).forEach(dest::writeString)

    companion object CREATOR : Parcelable.Creator<FieldBO> {
        override fun createFromParcel(p: Parcel) = FieldBO(p.readString()!!, p.readString()!!, p.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<FieldBO>(size)
    }
}
