/*
 * Shared ArcGIS helpers that build and keep the portal web map, animate a map view to a
 * coordinate, resize picture markers to show which one is selected, and project runtime points
 * into the app's own Point type. Marker selection is purely visual: selectMarker and restoreMarker
 * only swap the symbol between the big and small sizes, so callers must keep track of the selected
 * graphic themselves.
 */
package es.dravafen.lanzadera.utils

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import es.dravafen.lanzadera.common.toLanzaderaPoint
import es.dravafen.lanzadera.types.Point
import kotlin.jvm.JvmStatic

object MapUtil {

    /**
     * Only written inside the synchronized loadMapIfNecessary, which always replaces it with a
     * freshly built map.
     */
    private var MAP_INSTANCE: ArcGISMap? = null
    /**
     * Selected size is 2 px wider and taller than the small 31x45 icon.
     */
    private const val ICON_BIG_WIDTH = 33
    private const val ICON_BIG_HEIGHT = 47

    /**
     * Keys
     */
    const val SEARCH_MARKER_KEY = "SearchMarker"

    /**
     * Values
     */
    const val ICON_SMALL_WIDTH = 31
    const val ICON_SMALL_HEIGHT = 45
    /**
     * Viewpoint scale denominator, so moveCamera frames roughly 1:5000.
     */
    const val MAP_SCALE = 5000
    /**
     * Animation duration in seconds passed to setViewpointAsync.
     */
    const val MOVE_CAMERA_TRANSITION = 0.7f
    const val ARCGIS_LICENSE = "YOUR_ARCGIS_LICENSE_KEY"
    const val MAP_URL = "https://geoportal.example/portal/sharing/rest/content/items/YOUR_WEBMAP_ITEM_ID/data"

    /**
     * Metodo que crea una instancia de la clase [ArcGISMap]
     */
    @JvmStatic
    @Synchronized
    fun loadMapIfNecessary(): ArcGISMap {

            val map = ArcGISMap(MAP_URL)
            // Starts loading without waiting, so the returned map may still be loading.
            map.loadAsync()
            MAP_INSTANCE =  map

        return MAP_INSTANCE as ArcGISMap
    }

    /**
     * Metodo que mueve la camara entre puntos transicionando.
     */

    @JvmStatic fun moveCamera(mapView: MapView, latitude: Double, longitude: Double) {
        mapView.setViewpointAsync(Viewpoint(latitude, longitude, MAP_SCALE.toDouble()), MOVE_CAMERA_TRANSITION)
    }

    /**
     * Metodo que desselecciona un marcador, es decir, le establece el tamaño
     * de tipo de marcador no seleccionado.
     */
    @JvmStatic fun restoreMarker(selectedMarker: Graphic) {

        (selectedMarker.symbol as PictureMarkerSymbol).apply {
            // Throws ClassCastException if the graphic's symbol is not a PictureMarkerSymbol.
            width = ICON_SMALL_WIDTH.toFloat()
            height = ICON_SMALL_HEIGHT.toFloat()
        }
    }

    /**
     * Metodo que seleccione un marcador.
     */
    @JvmStatic fun selectMarker(newSelected: Graphic) {

        // Tamaño del marcador seleccionado
        (newSelected.symbol as PictureMarkerSymbol).apply {
            width = ICON_BIG_WIDTH.toFloat()
            height = ICON_BIG_HEIGHT.toFloat()
        }
    }

    @JvmStatic
    fun toUtm(point: com.esri.arcgisruntime.geometry.Point): Point {

        val projectedPoint = GeometryEngine.project(point, SpatialReferences.getWgs84())

        // project returns a generic Geometry, so the cast is needed before conversion.
        return (projectedPoint as com.esri.arcgisruntime.geometry.Point).toLanzaderaPoint()
    }
}
