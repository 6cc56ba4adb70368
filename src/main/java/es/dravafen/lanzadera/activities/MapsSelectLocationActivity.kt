/*
 * Lets the user pick a point on an ArcGIS map and returns it to the calling activity as "lat" and
 * "lng" extras. onCreate wires the Accept and Cancel buttons and installs a tap listener. Each
 * tap, and the starting coordinates read once the map loads, goes through updateLocationPoint,
 * which moves the camera and redraws a single marker with an address callout. Accept needs a
 * chosen point, and Cancel returns RESULT_CANCELED with no data.
 */
package es.dravafen.lanzadera.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.location.Geocoder
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.common.showAtTop
import es.dravafen.lanzadera.utils.ImageUtil
import es.dravafen.lanzadera.utils.Utils
import java.io.IOException
import java.util.Locale

class MapsSelectLocationActivity : MapsActivity() {
    @SuppressLint("ClickableViewAccessibility")
    private fun onMapReady() {
        // Taps are converted from screen pixels to map coordinates and then projected to WGS84.
        // The point's x is therefore longitude and y is latitude in degrees, which is what the
        // rest of the class and the result extras use.
        findViewById<MapView>(R.id.mapView).onTouchListener = object : DefaultMapViewOnTouchListener(baseContext, findViewById<MapView>(R.id.mapView)) {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                val projectedPoint = findViewById<MapView>(R.id.mapView)
                        .screenToLocation(android.graphics.Point(e.x.toInt(), e.y.toInt()))
                val point = GeometryEngine.project(projectedPoint, SpatialReferences.getWgs84()) as Point
                updateLocationPoint(point)
                return true
            }
        }

        // Initial coordinates are only read after the map finishes loading, because
        // setCalloutAndMoveCamera draws nothing until the load status is LOADED.
        findViewById<MapView>(R.id.mapView).map.addDoneLoadingListener { onMapLoaded(this) }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_maps_select_location)
    }

    private fun setCalloutAndMoveCamera(locationPoint: Point) {
        // moveCamera takes latitude first, hence y before x. The camera moves even when the map is
        // not loaded yet, but in that case the marker and callout are skipped.
        moveCamera(locationPoint.y, locationPoint.x)

        if (findViewById<MapView>(R.id.mapView).map.loadStatus == LoadStatus.LOADED) {
            // The first placement creates the overlay at index 0 and shows a 15000 ms hint. Later
            // placements reuse that overlay.
            if (findViewById<MapView>(R.id.mapView).graphicsOverlays.size == 0) {
                addGraphicsOverlay()
                Snackbar.make(findViewById<MapView>(R.id.mapView),
                        getString(R.string.pinchar_mapa_marcar_ubicacion),
                        15000).showAtTop()
            }
            // get() waits for the asynchronous symbol creation to finish, so the marker is ready
            // before it is attached to the graphic.
            val marker = PictureMarkerSymbol.createAsync(
                    ImageUtil.getDrawableFromBitmap(resources,
                            ImageUtil.getBitmapFromVectorDrawable(applicationContext, R.drawable.ic_marker))
            ).get()
            marker.height = 45f
            marker.width = 31f
            val attributes = HashMap<String, Any>()
            attributes["latitude"] = locationPoint.y
            attributes["longitude"] = locationPoint.x
            val graphic = Graphic(locationPoint, attributes, marker)
            // Clearing before adding keeps exactly one marker on the map, the latest chosen point.
            findViewById<MapView>(R.id.mapView).graphicsOverlays[0].graphics.clear()
            findViewById<MapView>(R.id.mapView).graphicsOverlays[0].graphics.add(graphic)
            val calloutContent = TextView(applicationContext)
            // The address lookup runs synchronously here, before the callout is shown.
            calloutContent.text = getAddressFromLocation(locationPoint)
            calloutContent.setTextColor(Color.BLACK)
            findViewById<MapView>(R.id.mapView).callout.content = calloutContent
            findViewById<MapView>(R.id.mapView).callout.location = graphic.computeCalloutLocation(locationPoint, findViewById<MapView>(R.id.mapView))
            findViewById<MapView>(R.id.mapView).callout.show()
        }
    }

    override fun updateLocationPoint(locationPoint: Point) {
        super.updateLocationPoint(locationPoint)
        setCalloutAndMoveCamera(locationPoint)
    }

    private fun getAddressFromLocation(latLng: Point): String {
        // If there is no network, the geocoder throws, or it finds nothing, the fallback string
        // resource becomes the callout text.
        if (Utils.isNetworkAvailable(applicationContext)) {
            try {
                // Geocoder takes latitude then longitude, so y and x swap places relative to the
                // Point. At most one result is requested, and only its first address line is kept.
                val addressList = Geocoder(this, Locale.getDefault()).getFromLocation(latLng.y, latLng.x, 1)
                if (addressList != null && addressList.isNotEmpty()) {
                    val address = addressList[0]
                    return address.getAddressLine(0)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return getString(R.string.nuevaIncidencia)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val btnAccept = findViewById<AppCompatButton>(R.id.btnAccept)
        btnAccept.setOnClickListener { view ->
            onAcceptClicked(this, view)
        }
        val btnCancel = findViewById<AppCompatButton>(R.id.btnCancel)
        btnCancel.setOnClickListener { view ->
            onCancelClicked(this, view)
        }
        onMapReady()
    }

    companion object {
        @JvmStatic
        private fun onMapLoaded(activity: MapsSelectLocationActivity) {
            if (activity.findViewById<MapView>(R.id.mapView).map.loadStatus == LoadStatus.LOADED) {
                activity.setupSearchViewListener()
                val intent = activity.intent
                val extras = intent.extras
                // With no extras at all, nothing is preselected and the map stays where it is.
                if (extras != null) {
                    // getDouble returns 0.0 for a missing key, so both an absent "lat" and an
                    // explicit 0.0 press the center-location button. For example, lat=40.0 and
                    // lng=-3.5 instead place the marker at Point(-3.5, 40.0) in WGS84.
                    if (extras.getDouble("lat") == 0.0) {
                        activity.findViewById<FloatingActionButton>(R.id.btnCenterLocation).performClick()
                    } else {
                        activity.updateLocationPoint(Point(extras.getDouble("lng"), extras.getDouble("lat"), SpatialReferences.getWgs84()))
                    }
                }
            }
        }

        @JvmStatic
        private fun onCancelClicked(activity: MapsSelectLocationActivity, view: View?) {
            activity.setResult(Activity.RESULT_CANCELED, null)
            activity.finish()
        }

        @JvmStatic
        private fun onAcceptClicked(activity: MapsSelectLocationActivity, view: View?) {
            // Accept is refused with a message until a point has been chosen, so the caller only
            // sees RESULT_OK together with both coordinates.
            if (activity.locationPoint == null) {
                Snackbar.make(activity.findViewById<MapView>(R.id.mapView),
                        activity.resources.getString(R.string.no_location_incidencia),
                        0).showAtTop()
            } else {
                val returnIntent = Intent()
                // These are the same extra keys that onMapLoaded reads, so a caller can pass the
                // result back in to reopen the picker at that point.
                returnIntent.putExtra("lat", activity.locationPoint!!.y)
                returnIntent.putExtra("lng", activity.locationPoint!!.x)
                activity.setResult(Activity.RESULT_OK, returnIntent)
                activity.finish()
            }
        }
    }
}
