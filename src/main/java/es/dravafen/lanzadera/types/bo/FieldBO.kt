/*
 * Describes one user-fillable channel registration field, holding its key and two labels, and can
 * be passed between Android components as a Parcelable.
 */
package es.dravafen.lanzadera.types.bo

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FieldBO (
    val key: String,
    val label: String,
    val labelVa: String
): Parcelable
