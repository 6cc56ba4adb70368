/*
 * Shows a map around the user's location with the search view hidden and a translucent circle of
 * RADIUS drawn once. After the map loads, the center-location button is pressed unless a circle is
 * already drawn. The first point that then arrives through updateLocationPoint draws the circle
 * and zooms to it.
 */
package es.dravafen.lanzadera.activities

import android.os.Bundle
import android.view.View
import android.widget.SearchView
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.MapView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import es.dravafen.lanzadera.R

class NearKmActivity : MapsActivity() {
    /**
     * This is set on the first draw, so later location updates add no more overlays and do not
     * reset the zoom.
     */
    private var drawed = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title")
        }

        findViewById<SearchView>(R.id.searchView).visibility = View.GONE
        findViewById<MapView>(R.id.mapView).map.addDoneLoadingListener { onMapLoaded(this) }
        setAutopan()
    }

    override fun updateLocationPoint(locationPoint: Point) {
        super.updateLocationPoint(locationPoint)
        drawRadius()
    }

    private fun drawRadius() {
        if (!drawed && locationPoint != null) {
            drawed = true
            val graphicsOverlay = addGraphicsOverlay()
            graphicsOverlay.opacity = 0.2f
            graphicsOverlay.graphics.add(getGraphicRadio(locationPoint!!, RADIUS))

            // Zoom map to colored circle
            findViewById<MapView>(R.id.mapView).setViewpoint(
                    Viewpoint(locationPoint, RADIUS.toDouble() + 29000)
            )
            // The current scale, just set from the viewpoint scale 1000 + 29000 = 30000, is copied
            // into initialZoomScale. Later location-display zooms then stay at the circle's level.
            findViewById<MapView>(R.id.mapView).locationDisplay.initialZoomScale =
                    findViewById<MapView>(R.id.mapView).mapScale
        }
    }

    companion object {
        private const val RADIUS = 1000

        @JvmStatic
        private fun onMapLoaded(activity: NearKmActivity) {
            if (activity.findViewById<MapView>(R.id.mapView).map.loadStatus == LoadStatus.LOADED) {
                // The button press is skipped if a location already drew the circle before loading
                // finished.
                if (!activity.drawed) activity.findViewById<FloatingActionButton>(R.id.btnCenterLocation).performClick()
            }
        }
    }
}
