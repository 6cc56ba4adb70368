/*
 * Itinerary variant: layers from LAYER_URLS refresh every 30 seconds, and isProcesion is on, so
 * the view zooms to each layer's extent.
 */
package es.dravafen.lanzadera.activities

import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.layers.FeatureLayer

class MapsLayerItinerarioActivity : MapsLayerActivity() {

    private val millisRefresh = 30 * 1000L

    /**
     * Read by the parent's legend fetch callback.
     */
    override var isProcesion: Boolean = true

    override fun setLayers(): Unit? =
        intent.getStringArrayExtra(LAYER_URLS)?.forEach { url ->
            val layerEE: FeatureLayer = FeatureLayer(ServiceFeatureTable(url))
            layerEE.refreshInterval = millisRefresh
            map.operationalLayers.add(layerEE)
        }
}
