/*
 * Shows a map screen that loads its base map through MapUtil, tracks the device location, geocodes
 * search text and can build circle-like polygons around a point. onCreate sets the overridable
 * layout, attaches the map and an overlay, registers the location and center-button listeners,
 * then calls setAutopan to start the location display. The firstTime flag is shared: setAutopan
 * resets it, and the location listener consumes it on the next fix, so each centering request
 * stores the point and moves the camera once. Location fixes and geocode results both pass through
 * updateLocationPoint, which subclasses can override.
 */
package es.dravafen.lanzadera.activities

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SearchView

import androidx.core.content.ContextCompat

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.geometry.TransformationCatalog
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.tasks.geocode.GeocodeParameters
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.google.android.material.floatingactionbutton.FloatingActionButton

import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.utils.MapUtil

abstract class MapsActivity : BaseActivity() {

    /**
     * Geocoding service used by performGeocode, created together with each activity instance.
     */
    private val locatorTask: LocatorTask =
        LocatorTask("https://geoportal.example/server/rest/services/Geocodificadores/Callejero_Municipal/GeocodeServer")
    /**
     * Created on first access, which happens in onCreate when it is added to the map view. It is
     * separate from the overlays that addGraphicsOverlay returns.
     */
    private val graphicsOverlay: GraphicsOverlay by lazy {
        GraphicsOverlay()
    }

    /**
     * True means the next location fix should recenter the camera. setAutopan sets it, and the
     * location listener clears it after handling one fix.
     */
    private var firstTime = true
    /**
     * Last point taken from a location fix or from the top geocode result. Both are built in WGS84
     * here.
     */
    var locationPoint: Point? = null

    /**
     * Requests all attributes and a single result in WGS84, and keeps only the first candidate's
     * display location. Blank text starts no request. Failures are only logged and leave
     * locationPoint unchanged.
     */
    private fun performGeocode(address: String) {
        if (address.isNotBlank()) {
            val locatorParams = GeocodeParameters()
            locatorParams.resultAttributeNames.add("*")
            locatorParams.maxResults = 1
            locatorParams.outputSpatialReference = SpatialReferences.getWgs84()
            val geocodeResultFuture = locatorTask.geocodeAsync(address, locatorParams)
            geocodeResultFuture.addDoneListener(Runnable {
                try {
                    // The listener runs once the future is done, so get() returns at once or
                    // throws the request's failure into the catch below.
                    val geocodeResult = geocodeResultFuture.get()
                    // An empty result keeps the previous locationPoint.
                    if (geocodeResult.isNotEmpty()) {
                        updateLocationPoint(geocodeResult[0].displayLocation)
                    }
                } catch (e: Exception) {
                    Log.e(
                        MapsActivity::class.simpleName,
                        "Error getting result" + e.message
                    )
                }
            })
        }
    }

    /**
     * Clicking re-runs setAutopan, which resets firstTime so that the next fix recenters the map.
     */
    open fun addCenterLocationListener() {
        findViewById<FloatingActionButton>(R.id.btnCenterLocation).let {
            it.setOnClickListener(
                View.OnClickListener {
                    setAutopan()
                })
        }
    }

    /**
     * Each call creates and registers a new overlay that the caller fills with graphics.
     */
    fun addGraphicsOverlay(): GraphicsOverlay {
        val graphicsOverlay = GraphicsOverlay()
        (findViewById<MapView>(R.id.mapView).getGraphicsOverlays().add(graphicsOverlay))
        return graphicsOverlay
    }

    /**
     * The listener stays registered for every fix, but only acts while firstTime is true.
     */
    open fun addLocationListener() {
        findViewById<MapView>(R.id.mapView).getLocationDisplay()
            .addLocationChangedListener(LocationDisplay.LocationChangedListener { event ->
                // Only the first location update after enabling autopan moves the camera
                if (firstTime) {
                    updateLocationPoint(
                        Point(
                            event.location.position.x,
                            event.location.position.y,
                            SpatialReferences.getWgs84()
                        )
                    )
                    // moveCamera takes latitude first, so y goes first and x second, because x is
                    // the longitude in WGS84.
                    moveCamera(event.location.position.y, event.location.position.x)
                    firstTime = false
                }
            })
    }

    // Builds a polygon approximating a circle of the given radius around the center point.
    // The offset is applied in projection 25830 and measured back in the center's reference.
    fun getGraphicRadio(center: Point, radio: Int): Graphic {
        // For radio = 100, the projected center is shifted to (x+100, y+100) and then projected
        // back, so offsetX and offsetY are half-widths in the center's units. They can differ,
        // which traces an ellipse in those units.
        val puntoTemporal = GeometryEngine.project(
            center,
            SpatialReference.create(25830),
            TransformationCatalog.getTransformation(center.spatialReference, SpatialReference.create(25830))
        ) as Point
        val offsetTemporal = Point(puntoTemporal.x + radio, puntoTemporal.y + radio, puntoTemporal.spatialReference)
        val puntoConOffset = GeometryEngine.project(
            offsetTemporal,
            center.spatialReference,
            TransformationCatalog.getTransformation(offsetTemporal.spatialReference, center.spatialReference)
        ) as Point
        val offsetX = puntoConOffset.x - center.x
        val offsetY = puntoConOffset.y - center.y
        // If either offset is NaN, an empty Graphic with no geometry is returned instead of a
        // polygon.
        if (java.lang.Double.isNaN(offsetX) || java.lang.Double.isNaN(offsetY)) {
            Log.e("getGraphicRadio", "Offset inválido. No se puede construir el polígono.")
            return Graphic()
        } else {
            val radioPuntos = RADIUS_POINTS
            val puntosPoligono = PointCollection(SpatialReferences.getWgs84())
            // The loop makes 40 points. At i = 10 the angle is about 1.571, so cos is about 0 and
            // the point sits near (center.x, center.y + offsetY). i = 39 stops short of a full
            // turn, and the polygon closes back to the first point.
            for (i in 0 until radioPuntos) {
                val angulo = i.toDouble() * PRECALCULATED_RADIUS_RADIANS
                val puntoPoligono =
                    Point(center.x + offsetX * Math.cos(angulo), center.y + offsetY * Math.sin(angulo))
                puntosPoligono.add(puntoPoligono)
            }
            // The graphic has a solid red fill and a default outline. It is not added to any
            // overlay here.
            return Graphic(
                Polygon(puntosPoligono), SimpleFillSymbol(
                    SimpleFillSymbol.Style.SOLID, Color.RED,
                    SimpleLineSymbol()
                )
            )
        }
    }

    open fun moveCamera(lat: Double, lon: Double) {
        findViewById<MapView>(R.id.mapView).apply {
            MapUtil.moveCamera(this, lat, lon)
        }
    }

    /**
     * The order matters. The layout must exist before findViewById, and the map must be assigned
     * before setAutopan dereferences it. The listeners are registered before startAsync so that
     * the first fix is caught.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView()
        findViewById<MapView>(R.id.mapView).let { mv ->
            mv.map = MapUtil.loadMapIfNecessary()
            mv.graphicsOverlays.add(graphicsOverlay)
            addLocationListener()
            addCenterLocationListener()
            setAutopan()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the map view; the view must not be used after this.
        findViewById<MapView>(R.id.mapView).dispose()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).pause()
    }

    override fun onResume() {
        super.onResume()
        // Location is restarted only when fine location permission is already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            setAutopan()
        }
        findViewById<MapView>(R.id.mapView).resume()
    }

    /**
     * Throws if the map view has no map. If the map is not yet LOADED, the location display is not
     * started. Autopan stays OFF, so centering happens only through the listener's single
     * moveCamera.
     */
    open fun setAutopan() {
        firstTime = true
        val map = findViewById<MapView>(R.id.mapView).map!!
        if (map.getLoadStatus() == LoadStatus.LOADED) {
            findViewById<MapView>(R.id.mapView).let {
                it.getLocationDisplay().setAutoPanMode(LocationDisplay.AutoPanMode.OFF)
                it.getLocationDisplay().setNavigationPointHeightFactor(0.1f)
                it.getLocationDisplay().startAsync()
            }
        }
    }

    /**
     * Override hook for the layout. A replacement layout must still contain mapView and
     * btnCenterLocation.
     */
    open fun setContentView() {
        setContentView(R.layout.activity_maps)
    }

    /**
     * Every text change and every submit starts a geocode. Returning false leaves the SearchView's
     * default handling in place.
     */
    fun setupSearchViewListener() {
        findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let {
                    performGeocode(newText)
                }
                return false
            }

            override fun onQueryTextSubmit(query: String) : Boolean {
                performGeocode(query)
                return false
            }
        })
        // The framework's close button is found by resource name and cast to ImageView.
        val searchCloseButtonId = findViewById<SearchView>(R.id.searchView)
            .context.resources.getIdentifier("android:id/search_close_btn", null, null)
        val closeButton = findViewById<SearchView>(R.id.searchView).findViewById<View>(searchCloseButtonId) as ImageView
        // Clears focus, recenters by clicking the center button (which runs setAutopan), then
        // empties the query. The empty text is ignored by performGeocode.
        closeButton.setOnClickListener {
            findViewById<SearchView>(R.id.searchView).clearFocus()
            findViewById<FloatingActionButton>(R.id.btnCenterLocation).performClick()
            findViewById<SearchView>(R.id.searchView).setQuery("", false)
        }
    }

    open fun updateLocationPoint(locationPoint: Point) {
        this.locationPoint = locationPoint
    }

    companion object {
        private const val RADIUS_POINTS = 40
        // Full circle divided into RADIUS_POINTS steps
        private const val PRECALCULATED_RADIUS_RADIANS = 0.15707963267948966
    }
}
