/*
 * Converts between Android Location, ArcGIS points and the app's Point, mapping longitude to x and
 * latitude to y.
 */
package es.dravafen.lanzadera.common

import android.location.Location
import es.dravafen.lanzadera.types.Point

fun Location.toLanzaderaPoint(): Point = Point(longitude, latitude)

fun com.esri.arcgisruntime.geometry.Point.toLanzaderaPoint(): Point = Point(x, y)

fun Point.toEsriPoint(): com.esri.arcgisruntime.geometry.Point {
    return com.esri.arcgisruntime.geometry.Point(x, y)
}

/**
 * Only longitude and latitude are filled in, so every other Location field stays unset.
 */
fun Point.toLocation(): Location {
    val location = Location("")
    location.longitude = x
    location.latitude = y
    return  location
}
