/*
 * Builds the fixed list of entries for the tourism menu: two items, the finder first and then the
 * Visit Valencia entry, each pairing an action type with a string resource and an icon.
 */
package es.dravafen.lanzadera.utils

import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.constant.ListItemActionType
import es.dravafen.lanzadera.types.ListItem

class TourismListUtil {
    companion object {
        @JvmStatic
        fun getList(): ArrayList<ListItem> {

            // A new list is made on every call, so a caller may change it without affecting later
            // calls.
            val out = ArrayList<ListItem>()

            out.add(
                ListItem(
                    ListItemActionType.TOURISM_FINDER,
                    R.string.tourism_finder,
                    R.drawable.ic_search
                )
            )

            out.add(
                ListItem(
                    ListItemActionType.TOURISM_VISIT_VALENCIA,
                    R.string.tourism_visit_valencia,
                    R.drawable.ic_visit_valencia
                )
            )

            return out
        }
    }
}
