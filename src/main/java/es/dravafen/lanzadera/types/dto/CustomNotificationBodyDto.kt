/*
 * Wraps the field entries that Gson maps under the "camposRegistro" key.
 */
package es.dravafen.lanzadera.types.dto

import com.google.gson.annotations.SerializedName

data class CustomNotificationBodyDto(
    @SerializedName("camposRegistro")
    val fields: Array<CustomNotificationBodyFieldDto>
) {
    // Arrays are compared by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CustomNotificationBodyDto

        if (!fields.contentEquals(other.fields)) return false

        return true
    }

    override fun hashCode(): Int {
        // Matches equals: equal field arrays give equal hashes, which a generated data-class
        // hashCode would not, because it hashes the array reference.
        return fields.contentHashCode()
    }
}
