/*
 * Lists the two action kinds a list item can trigger.
 */
package es.dravafen.lanzadera.constant

enum class ListItemActionType {
    TOURISM_FINDER,
    TOURISM_VISIT_VALENCIA
}
