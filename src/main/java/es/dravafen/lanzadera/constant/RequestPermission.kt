/*
 * Permission request codes and the preference key for permission information.
 */
package es.dravafen.lanzadera.constant

object RequestPermission {
    const val REQUEST_WAKE_LOCK = 106
    const val REQUEST_ACCESS_FINE_LOCATION = 107
    const val PREFERENCE_PERMISSION_INFORMATION = "permissionInformation"
}
