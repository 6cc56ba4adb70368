/*
 * Loads the device's notification channels and shows the proximity and public-road ones as a
 * tappable grid, opening a matching screen when a tile is tapped. onCreate registers the result
 * launcher and calls getChannels, which reads the device id and runs GetChannels. The success
 * callback sorts the channels by language, records them in channelsMap, turns them into Categorias
 * and passes them to setUpReciclerView. Taps reach onItemClick, which looks the tile up in
 * channelsMap and launches most screens through activityLauncher. The launcher's callback flips a
 * stored channel's checked flag when a subscription changed, and pull-to-refresh repeats the whole
 * load.
 */
package es.dravafen.lanzadera.activities

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.adapter.MatrixAdapter
import es.dravafen.lanzadera.constant.Language
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.task.GetChannels
import es.dravafen.lanzadera.types.Canal
import es.dravafen.lanzadera.types.Categorias
import es.dravafen.lanzadera.types.bo.ChannelBO
import es.dravafen.lanzadera.utils.LocaleUtils
import es.dravafen.lanzadera.utils.Preferences
import es.dravafen.lanzadera.utils.Utils
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class AvisosPorZonasActivity : BaseActivity() {

    /**
     * Channels keyed by id, read by onItemClick and the result callback; it is only ever added to,
     * so channels from earlier loads stay in it.
     */
    private var channelsMap: Map<Long, ChannelBO> = mapOf()
    /**
     * These getters call findViewById on every access instead of caching, so they only work after
     * setContentView in onCreate.
     */
    private val txtAvisosProximidad get() = findViewById<TextView>(R.id.txtAvisosProximidad)
    private val txtAvisosProximidadDescripcion get() = findViewById<TextView>(R.id.txtAvisosProximidadDescripcion)
    private val rvCanalesAvisosProximidad get() = findViewById<RecyclerView>(R.id.rvCanalesAvisosProximidad)
    private val swipeRefresh get() = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
    private val viewFlipper get() = findViewById<ViewFlipper>(R.id.viewFlipper)

    /**
     * Map addition keeps the later value for a duplicate id, so a channel returned again by a
     * refresh replaces its old object.
     */
    private fun addToChannelsMap(channels: List<ChannelBO>) {
        this.channelsMap = this.channelsMap + channels.map { it.id to it }
    }

    private lateinit var activityLauncher: ActivityResultLauncher<Intent>

    /**
     * Builds one tile per channel in list order, using the channel id as the tile id and the name
     * translated for the current language. The id is tested before the type, so the CANAL_EMIVASA
     * channel gets the water icon whatever its type.
     */
    private fun getCategories(channels: List<ChannelBO>): ArrayList<Categorias> {
        val categorias = ArrayList<Categorias>()
        channels.forEach {
            val resId: Int = when {
                it.id == Canal.CANAL_EMIVASA -> R.drawable.ic_water
                it.type == Canal.TIPO_PERSONALIZADO -> R.drawable.ic_notificaciones_personalizadas
                else -> R.drawable.ic_notificaciones_proximidad
            }

            categorias.add(
                Categorias(
                    it.id.toInt(),
                    resId,
                    LocaleUtils.getTranslatedValue(LocaleUtils.getLangInt(this), it, "name"),
                    R.color.colorPrimary
                )
            )
        }
        return categorias
    }

    private fun getChannels() {

        // Without a stored device id no request is made and the screen is left unchanged.
        val idDispositivo = Preferences.getIdDispositivo(this) ?: return

        GetChannels(this, object : AsyncTaskResponseListener<List<ChannelBO>> {

            override fun onSuccess(response: List<ChannelBO>) {
                val channels = this@AvisosPorZonasActivity.orderByLang(response)
                this@AvisosPorZonasActivity.addToChannelsMap(channels)
                val categoriasNotificacionesPersonalizadas = this@AvisosPorZonasActivity.getCategories(
                        channels.filter { channel -> channel.type == Canal.TIPO_PERSONALIZADO })
                categoriasNotificacionesPersonalizadas.add(Categorias(Canal.CANAL_FICHAJES.toInt(), R.drawable.ic_fingerprint, getString(R.string.fichajes), R.color.colorPrimary))
                val categoriasProximidad = this@AvisosPorZonasActivity.getCategories(
                        channels.filter { channel -> channel.type == Canal.TIPO_PROXIMIDAD || channel.type == Canal.TIPO_VIA_PUBLICA })

                // The Mis zonas tile is put first only when at least one proximity tile exists, so
                // zero matching channels gives zero tiles and the header below becomes GONE.
                if (categoriasProximidad.size > 0)
                    categoriasProximidad.add(0, Categorias(Canal.CANAL_MIS_ZONAS.toInt(), R.drawable.ic_mis_zonas, this@AvisosPorZonasActivity.applicationContext.getString(R.string.mis_zonas), R.color.colorSecondary, R.color.colorPrimary))

                if(categoriasProximidad.isEmpty()) {
                    txtAvisosProximidad.visibility = View.GONE
                } else {
                    txtAvisosProximidad.visibility = View.VISIBLE
                }

                txtAvisosProximidadDescripcion.visibility = txtAvisosProximidad.visibility

                val recyclerView = rvCanalesAvisosProximidad
                setUpReciclerView(recyclerView, categoriasProximidad)
            }

            // A failed load stops the spinner, and a null message shows no toast.
            override fun onError(error: String?) {
                swipeRefresh.isRefreshing = false
                if (error != null) {
                    Toast.makeText(this@AvisosPorZonasActivity, error, Toast.LENGTH_LONG).show()
                }
            }
        }).execute(GetChannels.RequestValues(idDispositivo))
    }

    /**
     * A result has an effect only if it carries RESULT_CODE_SUSCRIPCION_CAMBIADA and a channel id
     * found in channelsMap; that channel's checked flag is inverted, which changes how its next
     * tap is routed. A missing extra reads as -1.
     */
    private fun initActivityResultLauncher() {
        this.activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_CODE_SUSCRIPCION_CAMBIADA) {
                val data: Intent? = result.data
                if (data != null) {
                    val channelID = data.getLongExtra(SUSCRIPCION_CANAL, -1)
                    val channel = channelsMap[channelID]
                    if (channel != null) {
                        channel.checked = !channel.checked
                    }
                }
            }
        }
    }

    /**
     * The fichajes and Mis zonas ids are handled before any channel lookup; every other id must be
     * in channelsMap, or the tap does nothing.
     */
    private fun onItemClick(categoria: Categorias) {
        if (categoria.categoriaID == Canal.CANAL_FICHAJES.toInt()) {
            val customTabsIntent = CustomTabsIntent.Builder().apply {
                setShowTitle(true)
                setShareState(CustomTabsIntent.SHARE_STATE_ON)

                val intent = build().intent
                intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true)
                val color = resources.getColor(R.color.colorPrimary) or -0x1000000
                setToolbarColor(color)
                setSecondaryToolbarColor(resources.getColor(R.color.colorPrimaryDark))
                val backButton =
                    BitmapFactory.decodeResource(resources, R.drawable.ic_arrow_back)
                intent.putExtra(CustomTabsIntent.EXTRA_CLOSE_BUTTON_ICON, backButton)

            }.build()
            customTabsIntent.launchUrl(this, Uri.parse("https://www.city.example/apps/fichajes/web/#pagelogindesktop"))
        } else if (categoria.categoriaID == Canal.CANAL_MIS_ZONAS.toInt()) {
            // Mis zonas starts the map screen directly rather than through activityLauncher, so
            // its result updates no channel.
            val intent = Intent(this, MapsSelectAreaActivity::class.java)
            intent.putExtra("title", categoria.categoriaName)
            startActivity(intent)
        } else {
            val channel = channelsMap[categoria.categoriaID.toLong()] ?: return
            when (channel.id) {
                Canal.CANAL_EMIVASA -> {
                    return if (channel.checked == true) {
                        activityLauncher.launch(Intent(this@AvisosPorZonasActivity, EmivasaActivity::class.java))
                    } else {
                        activityLauncher.launch(Intent(this@AvisosPorZonasActivity, EmivasaSuscribeActivity::class.java))
                    }
                }
                else -> {
                    val intent: Intent
                    // Branch order decides the screen: any channel that is not personalised goes
                    // to NotificationsNearActivity whatever its checked state, while a
                    // personalised one opens NotificationsActivity if checked and the subscribe
                    // screen otherwise.
                    when {
                        channel.type != Canal.TIPO_PERSONALIZADO -> {
                            intent = Intent(this@AvisosPorZonasActivity, NotificationsNearActivity::class.java)
                        }
                        channel.checked -> {
                            intent = Intent(this@AvisosPorZonasActivity, NotificationsActivity::class.java)
                            intent.putExtra("showConfig", false)
                        }
                        else -> {
                            intent = Intent(this@AvisosPorZonasActivity, SubscribeCustomNotificationActivity::class.java)
                        }
                    }

                    // All three targets receive the channel as a Parcelable under channel_extra
                    // and are launched through activityLauncher, so a reported subscription change
                    // toggles checked.
                    val bundle = Bundle()
                    bundle.putParcelable("channel_extra", channel)
                    intent.putExtras(bundle)
                    activityLauncher.launch(intent)
                }
            }
        }
    }

    private fun orderByLang(response: List<ChannelBO>): List<ChannelBO> {

        val id = LocaleUtils.getLangInt(this)
        // LANGUAGE_ES_INDEX keeps the server order. Other languages sort by that language's name
        // getter, looked up by reflection. getMethod throws if the getter does not exist.
        return if (response.isNotEmpty() && id != Language.LANGUAGE_ES_INDEX) {
            val method = ChannelBO::class.java.getMethod(LocaleUtils.getMethodByLang(id, "getName"))
            // String.compareTo orders by character code and is case-sensitive; a getter returning
            // null would fail the cast.
            response.sortedWith(Comparator { first: ChannelBO, second: ChannelBO ->
                (method.invoke(first) as String).compareTo(method.invoke(second) as String)
            })
        } else {
            response
        }
    }

    /**
     * Stops the refresh spinner, shows flipper child index 2 and installs a new non-scrolling grid
     * layout and a new adapter, so each load replaces the previous tiles entirely.
     */
    private fun setUpReciclerView(recyclerView: RecyclerView, array: ArrayList<Categorias>) {

        swipeRefresh.isRefreshing = false
        viewFlipper.displayedChild = 2

        recyclerView.layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.recycler_view_animation)
        val numberColumns = Utils.calculateNoOfColumns()

        val layoutManager = object : GridLayoutManager(this@AvisosPorZonasActivity, numberColumns) {
            override fun canScrollVertically(): Boolean = false
        }
        recyclerView.layoutManager = layoutManager

        val adapter = MatrixAdapter(this, array)
        adapter.setOnItemClickListener { _, categoria -> onItemClick(categoria!!) }
        recyclerView.adapter = adapter

    }

    /**
     * setContentView must come first for the view getters, and the launcher is registered before
     * the first load because registerForActivityResult has to be called before the activity is
     * started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_avisos_por_zonas)

        setTitle(R.string.notificaciones_proximidad)

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary))
        swipeRefresh.setOnRefreshListener { getChannels() }

        initActivityResultLauncher()
        getChannels()
    }

    /**
     * RESULT_CODE_SUSCRIPCION_CAMBIADA and SUSCRIPCION_CANAL are the result code and extra key
     * that launched screens must return for checked to be toggled.
     */
    companion object {

        const val REQUEST_CODE_SUSCRIPCIONES_CANALES = 101
        const val RESULT_CODE_SUSCRIPCION_CAMBIADA = 102
        const val SUSCRIPCION_CANAL = "canal"
    }
}
