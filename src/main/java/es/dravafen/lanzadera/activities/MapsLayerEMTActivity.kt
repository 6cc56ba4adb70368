/*
 * Same map screen as MapsLayerActivity, but each layer from LAYER_URLS is set to refresh every 30
 * seconds.
 */
package es.dravafen.lanzadera.activities

import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.layers.FeatureLayer

class MapsLayerEMTActivity : MapsLayerActivity() {

    /**
     * 30 * 1000 ms = 30 s.
     */
    private val millisRefresh = 30 * 1000L

    override fun setLayers(): Unit? =
        intent.getStringArrayExtra(LAYER_URLS)?.forEach { url ->
            val layerEE: FeatureLayer = FeatureLayer(ServiceFeatureTable(url))
            layerEE.refreshInterval = millisRefresh
            map.operationalLayers.add(layerEE)
        }
}
