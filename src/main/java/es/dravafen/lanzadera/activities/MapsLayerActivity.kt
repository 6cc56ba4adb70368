/*
 * Shows ArcGIS feature layers, whose URLs come from the launching intent, on a shared map, and
 * uses one bottom sheet for both legends and tap actions. onCreate attaches the map and wires the
 * sheet, then calls initListeners. When the map loads, layers are added and their legends are
 * fetched asynchronously; the legend sheet opens once every layer has answered. A confirmed tap
 * identifies features on each layer, selects them and fills the sheet with a navigation action.
 * Subclasses override setLayers and isProcesion.
 */
package es.dravafen.lanzadera.activities

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.layers.LegendInfo
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult
import com.esri.arcgisruntime.mapping.view.MapView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.adapter.ActionMapsAdapter
import es.dravafen.lanzadera.adapter.MapLegendAdapter
import es.dravafen.lanzadera.entity.Accion
import es.dravafen.lanzadera.utils.MapUtil
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

open class MapsLayerActivity : MapsActivity() {

    /**
     * Backdrop view shown while the sheet is open; tapping it hides the sheet.
     */
    private lateinit var bottomSheet_background: View
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<CardView>
    private lateinit var mActionsView: RecyclerView
    /**
     * Counts finished legend fetches, successful or not; it is compared with the operational layer
     * count to know when all layers have answered.
     */
    private val layersWithLegend = AtomicInteger(0)
    /**
     * Legend entries from all layers, in completion order; they are sorted by name only when
     * displayed.
     */
    private val legendsInfo = mutableListOf<LegendInfo>()

    /**
     * When true, each layer's full extent becomes the viewpoint as its legend arrives, so the last
     * layer to answer decides the final view.
     */
    open var isProcesion = false

    companion object {
        /**
         * Intent extra keys; a single LAYER_URL takes precedence over the LAYER_URLS array when
         * the map loads.
         */
        const val LAYER_URL = "layer_url"
        const val LAYER_URLS = "layer_urls"
        const val TITLE = "title"
    }

    lateinit var map: ArcGISMap

    /**
     * Fetches the legend infos of every operational layer; once all layers have answered,
     * the legend button is clicked to show them.
     */
    private fun initLegendsInfo() {

        map.operationalLayers.forEach { operation ->
            val legendInfoFuture: ListenableFuture<MutableList<LegendInfo>> = operation.fetchLegendInfosAsync()
            legendInfoFuture.addDoneListener {
                // Counted before get(), so a failed fetch still counts toward completion and the
                // legend can still open.
                layersWithLegend.incrementAndGet()
                try {
                    val legendInfos = legendInfoFuture.get()
                    legendsInfo.addAll(legendInfos)

                    if (isProcesion)
                        findViewById<MapView>(R.id.mapView).setViewpointGeometryAsync(operation.fullExtent, 100.0)
                } catch (e: Exception) {
                }
                // Only the listener that brings the count to the layer total passes, e.g. the 3rd
                // of 3 layers. The click toggles, so it hides the sheet if that is already open.
                if (layersWithLegend.get() == map.operationalLayers.size) {
                    findViewById<FloatingActionButton>(R.id.btnShowLegend).performClick()
                }
            }
        }
    }

    private fun hideInfoMapa() {
        bottomSheet_background.visibility = View.GONE
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun initListeners() {
        map.addDoneLoadingListener {
            // Layers are added only after a successful load; a failed load leaves the map without
            // layers, and no legend is fetched.
            if (findViewById<MapView>(R.id.mapView).map.loadStatus == LoadStatus.LOADED) {
                if (intent.hasExtra(LAYER_URL))
                    setLayer()
                else
                    setLayers()
                initLegendsInfo()
                findViewById<FloatingActionButton>(R.id.btnCenterLocation).performClick()
            }
        }

        val mMapView = findViewById<MapView>(R.id.mapView)
        val mActivity = this
        mMapView.setOnTouchListener(object : DefaultMapViewOnTouchListener(mActivity, mMapView) {
            override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
                // Every operational layer must be a FeatureLayer, or the cast throws. Clearing
                // first keeps only features hit by this tap selected.
                map.operationalLayers.forEach { layer ->
                    (layer as FeatureLayer).clearSelection()
                }

                // Rounds touch coordinates to whole pixels, e.g. x=120.6 becomes 121.
                val screenPoint = android.graphics.Point(motionEvent.x.roundToInt(), motionEvent.y.roundToInt())
                val mapPoint: Point = mMapView.screenToLocation(screenPoint)
                // Projected to WGS84, so y is latitude and x is longitude, the order the
                // navigation URI below uses.
                val normalizedPoint = GeometryEngine.project(mapPoint, SpatialReferences.getWgs84()) as Point

                map.operationalLayers.forEach { layer ->
                    layer as FeatureLayer
                    // Tolerance 10.0 around the tap, popups not required, -1 as maximum result
                    // count.
                    val identifyLayerFuture: ListenableFuture<IdentifyLayerResult> = mMapView.identifyLayerAsync(layer, screenPoint, 10.0, false, -1)
                    identifyLayerFuture.addDoneListener {
                        try {
                            val identifyResult = identifyLayerFuture.get()
                            // Each feature found repeats the select, sheet and camera steps for
                            // the same tapped point. With several hits, the last one to complete
                            // leaves its adapter in the sheet. The destination is the tap
                            // location, not the feature geometry.
                            identifyResult.elements.forEach { element ->
                                if (element is Feature) {
                                    val feature: Feature = element
                                    layer.selectFeature(feature)
                                    val navegacion: String = "google.navigation:q=${normalizedPoint.y},${normalizedPoint.x}"
                                    val accion: Accion = Accion(navegacion)
                                    mActivity.showActions(mActivity, listOf(accion), normalizedPoint)
                                    mActivity.moveCamera(normalizedPoint.y, normalizedPoint.x)
                                }
                            }
                        } catch (ex: Exception) {
                            Log.e("LAYERS", "Select feature failed: " + ex.message)
                        }
                    }
                }

                // Consumes the tap; results arrive later in the done listeners.
                return true
            }

        })

        findViewById<FloatingActionButton>(R.id.btnShowLegend).setOnClickListener {
            if (bottomSheet_background.visibility == View.VISIBLE) hideInfoMapa()
            else {
                // A sorted copy is made on each click, so the accumulated list keeps its fetch
                // order.
                showLegends(this, legendsInfo.sortedBy { it.name })
            }
        }
    }

    /**
     * Returns the result of adding the layer to the operational list; the caller ignores it.
     */
    private fun setLayer(): Boolean {
        val layerEE = FeatureLayer(ServiceFeatureTable(intent.getStringExtra(LAYER_URL)))
        return map.operationalLayers.add(layerEE)
    }

    /**
     * Shares the sheet and RecyclerView with showLegends, so setting a new adapter replaces
     * whichever list was shown.
     */
    internal fun showActions(activity: Activity, acciones: List<Accion>, mapPoint: Point) {
        bottomSheet_background.visibility = View.VISIBLE
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        val adapter = ActionMapsAdapter(this, mapPoint, acciones, bottomSheetBehavior, bottomSheet_background)
        mActionsView.layoutManager = LinearLayoutManager(this)
        mActionsView.adapter = adapter
    }

    private fun showLegends(activity: Activity, legendInfos: List<LegendInfo>) {
        bottomSheet_background.visibility = View.VISIBLE
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        val adapter = MapLegendAdapter(this)
        adapter.setLegendInfo(legendInfos)
        mActionsView.layoutManager = LinearLayoutManager(this)
        mActionsView.adapter = adapter
    }

    override fun onBackPressed() {
        // Back first closes an expanded sheet; the sheet callback then hides the backdrop too.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // map must be assigned before initListeners, which reads it and would otherwise fail on an
        // uninitialized lateinit.
        map = MapUtil.loadMapIfNecessary()
        findViewById<MapView>(R.id.mapView).map = map

        title = intent.getStringExtra(TITLE)

        bottomSheet_background = findViewById<View>(R.id.bottomSheet_background)
        bottomSheet_background.setOnClickListener { hideInfoMapa() }
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<CardView>(R.id.bottomSheet))
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        // Any route to STATE_HIDDEN, including dragging the sheet down, also hides the backdrop
        // via hideInfoMapa.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        hideInfoMapa()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        mActionsView = findViewById<View>(R.id.mActionsView) as RecyclerView
        initListeners()
    }

    override fun setContentView() {
        setContentView(R.layout.activity_maps_layer)
    }

    /**
     * Returns null when the LAYER_URLS extra is missing, and then adds no layers. Each URL becomes
     * a FeatureLayer over a ServiceFeatureTable, in array order.
     */
    open fun setLayers(): Unit? =
        intent.getStringArrayExtra(LAYER_URLS)?.forEach { url ->
            var layerEE: FeatureLayer = FeatureLayer(ServiceFeatureTable(url))
            map.operationalLayers.add(layerEE)
        }


}
