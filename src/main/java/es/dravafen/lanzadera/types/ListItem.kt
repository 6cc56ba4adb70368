/*
 * Pairs a list action type with Android string and drawable resource IDs in one immutable value.
 */
package es.dravafen.lanzadera.types

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import es.dravafen.lanzadera.constant.ListItemActionType

data class ListItem(
    val actionType: ListItemActionType,
    @StringRes val textResource: Int,
    @DrawableRes val imgResource: Int
)
