package es.dravafen.lanzadera.types.bo

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Representa un canal de notificación.
 */
@Parcelize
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
}
