package es.dravafen.lanzadera.types.bo

import android.os.Parcel
import android.os.Parcelable

/**
 * Representa un canal de notificación.
 */
data class ChannelBO (
    val id: Long,
    val name: String,
    val nameVa: String? = null,
    val nameEn: String? = null,
    val type: Int = 1,
    val group: String? = null,
    val groupVa: String? = null,
    val groupEn: String? = null,
    val descripcion: String? = null,
    val descripcionVa: String? = null,
    val descripcionEn: String? = null,
    var checked: Boolean,
    /**
     * Campos que el usuario puede rellenar
     */
    val registerFields: List<FieldBO>? = null
): Parcelable {
    /**
     * Comprueba si dos canales son iguales. Dos canales son iguales si poseen el mismo [id].
     */
    override fun equals(other: Any?): Boolean {
        // Replaces data-class equality. checked, names, descriptions and registerFields are
        // ignored, so a copy with checked toggled still equals the original.
        return if (other !is ChannelBO) { false } else { id == other.id }
    }

    // Consistente con equals: solo depende del id
    override fun hashCode(): Int {
        // Long.hashCode folds the high and low 32 bits, so distinct ids can collide.
        return id.hashCode()
    }

    // Written by hand: the build has no parcelize compiler plugin.
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        listOf(name, nameVa, nameEn).forEach(dest::writeString)
        dest.writeInt(type)
        listOf(group, groupVa, groupEn, descripcion, descripcionVa, descripcionEn).forEach(dest::writeString)
        dest.writeInt(if (checked) 1 else 0)
        dest.writeTypedList(registerFields)
    }

    companion object CREATOR : Parcelable.Creator<ChannelBO> {
        override fun createFromParcel(p: Parcel) = ChannelBO(p.readLong(), p.readString()!!, p.readString(), p.readString(),
            p.readInt(), p.readString(), p.readString(), p.readString(), p.readString(), p.readString(), p.readString(),
            p.readInt() == 1, p.createTypedArrayList(FieldBO.CREATOR))

        override fun newArray(size: Int) = arrayOfNulls<ChannelBO>(size)
    }
}
