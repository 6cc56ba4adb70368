/*
 * Lets the user create, pick, edit and delete circular zones, each a WGS84 centre point, a radius
 * in metres and a name, stored through ViaPublicaZonaRepository and drawn on an ArcGIS map. On
 * start it loads all stored zones on the IO dispatcher, then starts a blank zone, loads the only
 * one, or shows a picker. Map taps and location updates pass through updateLocationPoint, and zone
 * selection calls setOriginAndMoveCamera directly; both recentre the camera and redraw the marker
 * and radius circle. idZona, the inherited locationPoint and the seek bar progress together hold
 * the zone being edited, and saveArea writes them back.
 */
package es.dravafen.lanzadera.activities

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.MotionEvent
import android.widget.Button
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.adapter.FilterNearAdapter
import es.dravafen.lanzadera.types.db.ViaPublicaZonaDB
import es.dravafen.lanzadera.types.db.repository.ViaPublicaZonaRepository
import es.dravafen.lanzadera.utils.ImageUtil
import es.dravafen.lanzadera.utils.WorkerUtil
import java.text.DecimalFormat
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.os.Bundle
import android.view.View

class MapsSelectAreaActivity : MapsActivity() {

    /**
     * The "##.#" pattern keeps at most one decimal: 1500 m is shown as "1.5" and 2000 m as "2".
     */
    private val formatDistance = DecimalFormat("##.#")

    /**
     * 0L means the form holds a new, unsaved zone. Any other value is the id of the zone being
     * edited, passed to insert on save and used to highlight the row in the picker.
     */
    var idZona: Long = 0L

    /**
     * Kept as a field so the row callbacks and onDestroy can dismiss the picker.
     */
    private var zonasDialog: androidx.appcompat.app.AlertDialog? = null

    override fun setContentView() {
        setContentView(R.layout.activity_maps_select_area)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getStringExtra returns null when the intent has no "title" extra.
        title = intent.getStringExtra("title")

        addListeners()
        checkZonas()
        setupSearchViewListener()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        val context: Context = applicationContext
        // The application context is used because the activity is finishing at this point.
        WorkerUtil.initializeWorkManager(context)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dismissing here keeps an open picker from outliving the activity's window.
        zonasDialog?.dismiss()
    }

    override fun updateLocationPoint(locationPoint: Point) {
        super.updateLocationPoint(locationPoint)

        // Every new centre recentres the camera and redraws the circle with the current radius.
        setOriginAndMoveCamera(locationPoint)
    }

    private fun addListeners() {
        addLocationListener()

        findViewById<AppCompatButton>(R.id.btnAccept).setOnClickListener { saveArea() }
        findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btnZonas).setOnClickListener {
            // getZonas suspends, so the dialog opens on the main thread only after the IO query
            // has returned.
            lifecycleScope.launch(Dispatchers.Main) {
                openZonasDialog(getZonas())
            }
        }
        findViewById<AppCompatSeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // The label follows the thumb live. The circle is redrawn only when the drag ends,
                // which avoids rebuilding graphics on every step.
                updateRadioText(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                drawRadio()
            }
        })

        findViewById<MapView>(R.id.mapView).onTouchListener = object : DefaultMapViewOnTouchListener(
            baseContext, findViewById(R.id.mapView)
        ) {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // screenToLocation returns the tapped point in the map's spatial reference.
                // Projecting it to WGS84 keeps it in the same coordinates that are saved as x/y.
                // The cast is needed because project returns a general Geometry.
                val pointScreen = findViewById<MapView>(R.id.mapView).screenToLocation(
                    android.graphics.Point(
                        e.x.toInt(),
                        e.y.toInt()
                    )
                )
                val point = GeometryEngine.project(
                    pointScreen,
                    SpatialReferences.getWgs84()
                )
                updateLocationPoint(point as Point)
                return true
            }
        }
    }

    private fun checkZonas() {
        lifecycleScope.launch(Dispatchers.Main) {
            val zonas = getZonas()

            // No zones starts a blank zone and explains what to do. Exactly one zone is loaded
            // directly. With two or more, the user chooses.
            when (zonas.size) {
                0 -> {
                    selectZona(null)
                    val builder = AlertDialog.Builder(this@MapsSelectAreaActivity)
                    builder.setTitle(getString(R.string.mas_info))
                    builder.setMessage(getString(R.string.definir_zona))
                    builder.setNegativeButton(
                        getString(R.string.form_accept),
                        DialogClickDispatcher()
                    )
                    builder.show()
                }
                1 -> selectZona(zonas[0])
                else -> openZonasDialog(zonas)
            }
        }
    }

    suspend fun getZonas(): List<ViaPublicaZonaDB> {
        // The query runs on IO inside lifecycleScope, so it is cancelled along with the activity.
        return lifecycleScope.async(Dispatchers.IO) {
            ViaPublicaZonaRepository(this@MapsSelectAreaActivity).getAll()
        }.await()
    }

    fun openZonasDialog(zonas: List<ViaPublicaZonaDB>) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
        builder.setTitle(getString(R.string.mis_zonas))
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.alert_listview, null)
        builder.setView(dialogLayout)

        val recyclerView = dialogLayout.findViewById<RecyclerView>(R.id.recycler_item)
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        val nombres = ArrayList<String>()
        val indice: Int
        if (zonas.isEmpty()) {
            indice = -1
        } else {
            nombres.addAll(zonas.map { it.nombre })
            // Example: with idZona 7 and zone ids [3, 7], indice is 1. With idZona 0, indice is -1
            // and no row is marked.
            val current = if (idZona != 0L) zonas.firstOrNull { it.id == idZona } else null
            indice = if (current != null) {
                zonas.indexOf(current)
            } else {
                -1
            }
        }
        recyclerView.adapter = FilterNearAdapter(
            indice,
            nombres,
            { which ->
                zonasDialog?.dismiss()
                zonasDialog = null
                // getOrNull turns an out-of-range index into null, and selectZona(null) then
                // starts a new zone.
                selectZona(zonas.getOrNull(which))
            },
            { which ->
                zonasDialog?.dismiss()
                zonasDialog = null
                // deleteZona ignores null, so an out-of-range index only closes the dialog.
                deleteZona(zonas.getOrNull(which))
                true
            }
        )

        val switchButton = dialogLayout.findViewById<SwitchCompat>(R.id.switchButton)
        // The shared list layout has a switch that this picker does not use.
        switchButton.visibility = View.GONE

        builder.setNegativeButton(getString(R.string.cancel), null)
        // "New zone" clears the form through selectZona(null).
        builder.setPositiveButton(getString(R.string.nueva_zona), DialogClickListener())
        zonasDialog = builder.create()
        zonasDialog?.show()
    }

    private fun saveArea() {
        lifecycleScope.launch(Dispatchers.Main) {
            val nombre = findViewById<AppCompatEditText>(R.id.nombre).text

            // Saving needs a centre, a radius above zero and a non-blank name. Otherwise a
            // snackbar is shown and nothing is stored.
            if (locationPoint == null || findViewById<AppCompatSeekBar>(R.id.seekBar).progress == 0 || nombre == null || nombre.isBlank()) {
                Snackbar.make(
                    findViewById(R.id.mapView),
                    resources.getString(R.string.completar_datos),
                    Snackbar.LENGTH_LONG
                ).show()
                return@launch
            }

            val viaPublicaZona = ViaPublicaZonaDB(
                idZona,
                locationPoint!!.x,
                locationPoint!!.y,
                findViewById<AppCompatSeekBar>(R.id.seekBar).progress,
                findViewById<AppCompatEditText>(R.id.nombre).text.toString()
            )

            withContext(Dispatchers.IO) {
                // insert returns a nullable id. On null, idZona keeps its previous value.
                ViaPublicaZonaRepository(this@MapsSelectAreaActivity).insert(viaPublicaZona)?.let {
                    idZona = it
                }
            }

            Snackbar.make(
                findViewById(R.id.mapView),
                resources.getString(R.string.zona_guardada),
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    fun selectZona(zona: ViaPublicaZonaDB?) {
        // max is set before progress because SeekBar clamps progress to its max. A stored radius
        // up to 2000 therefore survives.
        findViewById<AppCompatSeekBar>(R.id.seekBar).max = MAX_RADIO
        if (zona == null) {
            idZona = 0L
            findViewById<AppCompatEditText>(R.id.nombre).setText("")
            findViewById<AppCompatSeekBar>(R.id.seekBar).progress =
                DEFAULT_RADIO

            // A new zone has no centre yet, so it waits for the map and centres on the device
            // location.
            performClickWhenReady()
        } else {
            idZona = zona.id
            findViewById<AppCompatEditText>(R.id.nombre).setText(zona.nombre)
            findViewById<AppCompatSeekBar>(R.id.seekBar).progress =
                zona.radio
            // This is called explicitly because setting the same progress again does not fire
            // onProgressChanged, which would leave a stale label.
            updateRadioText(findViewById<AppCompatSeekBar>(R.id.seekBar).progress)

            // Stops the location display so the map shows the stored centre instead of following
            // the device.
            findViewById<MapView>(R.id.mapView).locationDisplay.stop()
            locationPoint = Point(zona.x, zona.y, SpatialReferences.getWgs84())
            setOriginAndMoveCamera(locationPoint!!)
        }
    }

    // Centers on the user's location once the map has finished loading
    private fun performClickWhenReady() {
        findViewById<MapView>(R.id.mapView).map.addDoneLoadingListener {
            // If the map fails to load, nothing is clicked.
            if (findViewById<MapView>(R.id.mapView).map.loadStatus == LoadStatus.LOADED) {
                findViewById<FloatingActionButton>(R.id.btnCenterLocation).performClick()
            }
        }
    }

    private fun setOriginAndMoveCamera(point: Point) {
        // moveCamera takes y before x, i.e. latitude then longitude in WGS84.
        moveCamera(point.y, point.x)
        drawRadio()
    }

    private fun updateRadioText(progress: Int) {
        // Example: 999 gives "999m", 1000 gives "1km" and 1500 gives "1.5km".
        val text = if (progress >= 1000) {
            String.format("%skm", formatDistance.format(progress / 1000.0))
        } else {
            String.format("%dm", progress)
        }

        findViewById<AppCompatTextView>(R.id.radio).text = text
    }

    private fun drawRadio() {
        if (locationPoint == null) {
            return
        }

        // The first overlay is reused, or one is created. Clearing it below leaves exactly one
        // marker and one circle after each redraw.
        val graphicsOverlay: GraphicsOverlay = if (findViewById<MapView>(R.id.mapView).graphicsOverlays.isEmpty()) {
            addGraphicsOverlay()
        } else {
            findViewById<MapView>(R.id.mapView).graphicsOverlays[0]
        }
        // The opacity applies to the whole overlay, the marker included.
        graphicsOverlay.opacity = 0.2f

        graphicsOverlay.graphics.clear()
        // get() waits until the symbol has been built before it is sized and added.
        val symbol =
            PictureMarkerSymbol.createAsync(
                ImageUtil.getDrawableFromBitmap(
                    resources,
                    ImageUtil.getBitmapFromVectorDrawable(
                        applicationContext,
                        R.drawable.ic_marker
                    )
                )
            ).get()
        symbol.height = 45f
        symbol.width = 31f
        val pointGraphic = Graphic(locationPoint, symbol)

        graphicsOverlay.graphics.add(pointGraphic)
        // The circle radius is the seek bar progress in metres, drawn by the inherited
        // getGraphicRadio.
        graphicsOverlay.graphics.add(
            getGraphicRadio(locationPoint!!, findViewById<AppCompatSeekBar>(R.id.seekBar).progress)
        )
    }

    private fun deleteZona(item: ViaPublicaZonaDB?) {
        if (item != null) {
            // Deletion always goes through a confirmation dialog first.
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.eliminar_zona))
                .setMessage(
                    getString(R.string.eliminar_zona_descripcion)
                )
                .setPositiveButton(
                    getString(R.string.eliminar),
                    DialogListener(item)
                )
                .setNegativeButton(getString(R.string.cancelar), null).show()
        }
    }

    /**
     * Deletes the given zone in a background coroutine without waiting for it. If that zone is the
     * one in the form, the form is reset to a new zone right away.
     */
    private inner class DialogListener(
        val viaPublicaZona: ViaPublicaZonaDB
    ) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            lifecycleScope.launch(Dispatchers.IO) {
                ViaPublicaZonaRepository(this@MapsSelectAreaActivity).delete(
                    viaPublicaZona
                )
            }
            if (idZona == viaPublicaZona.id) {
                selectZona(null)
            }

            Snackbar.make(
                findViewById(R.id.mapView),
                resources.getString(R.string.zona_eliminada),
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Used by the picker's "new zone" button to reset the form.
     */
    private inner class DialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            selectZona(null)
        }
    }

    /**
     * Only closes the informational dialog shown when no zones exist.
     */
    private inner class DialogClickDispatcher : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Radii are in metres. MAX_RADIO is applied as the seek bar maximum in selectZona.
         */
        const val DEFAULT_RADIO = 500
        const val MAX_RADIO = 2000
    }
}
