/*
 * Wraps a single nullable Int under the "radio" key, with DEFAULT_RADIO as its default.
 */
package es.dravafen.lanzadera.types.dto

import com.google.gson.annotations.SerializedName

data class RadioDTO(
    @SerializedName("radio")
    val radio: Int? = DEFAULT_RADIO
) {
    companion object {
        const val DEFAULT_RADIO = 1000
    }
}
