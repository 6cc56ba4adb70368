/*
 * Shows the user's portal screen: it loads the channels for the stored device id, sorts them by
 * translated name and fills a grid of tiles. A tile click goes through onItemClick to a custom
 * tab, the zones map or a channel screen started through activityLauncher. When that screen
 * reports a changed subscription, the result callback flips the checked flag of the same object
 * held in channelsMap, so the next click picks the other screen. For personalized channels a
 * coroutine on uiScope first fetches the fiestas list and the current time and shows a blocking
 * dialog instead of navigating when a matching entry is active. initActivityResultLauncher must
 * run in onCreate before any click, and onDestroy cancels uiScope.
 */
package es.dravafen.lanzadera.activities

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.ViewFlipper
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.adapter.MatrixAdapter
import es.dravafen.lanzadera.constant.Language
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.service.FiestasService
import es.dravafen.lanzadera.task.GetChannels
import es.dravafen.lanzadera.types.Canal
import es.dravafen.lanzadera.types.Categorias
import es.dravafen.lanzadera.types.Fiesta
import es.dravafen.lanzadera.types.bo.ChannelBO
import es.dravafen.lanzadera.utils.CurrentDateUtil
import es.dravafen.lanzadera.utils.LocaleUtils
import es.dravafen.lanzadera.utils.Preferences
import es.dravafen.lanzadera.utils.Utils

import retrofit2.Retrofit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.IOException
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

class MiPortalActivity : BaseActivity() {

    /**
     * Set once in onCreate through initActivityResultLauncher; every channel-screen launch in
     * onItemClick uses it, so it must exist before any tile can be clicked.
     */
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>

    /**
     * Channel id to channel, filled by addToChannelsMap; onItemClick resolves tiles here and the
     * result callback mutates the checked flag of these same objects.
     */
    private var channelsMap: Map<Long, ChannelBO> = emptyMap()

    /**
     * Main-thread scope for the fiestas and time checks; SupervisorJob keeps one failed launch
     * from cancelling the others.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Builds one tile per channel, with the tile id being the channel id narrowed to Int so
     * onItemClick can map it back with toLong(); an empty list gives an empty result.
     */
    private fun getCategories(canalesPersonalizados: List<ChannelBO>): ArrayList<Categorias> {
        val categorias = mutableListOf<Categorias>()
        canalesPersonalizados.forEach { channel ->
            val categoria = Categorias(
                channel.id.toInt(),
                when (channel.id) {
                    // Icon choice: that one channel id gets the water icon, any other personalized
                    // channel the personalized icon, and every remaining type the proximity icon.
                    Canal.CANAL_EMIVASA -> R.drawable.ic_water

                    else -> if (channel.type == Canal.TIPO_PERSONALIZADO) R.drawable.ic_notificaciones_personalizadas else R.drawable.ic_notificaciones_proximidad
                },
                LocaleUtils.getTranslatedValue(LocaleUtils.getLangInt(this), channel, "name"),
                R.color.colorPrimary
            )
            categorias.add(categoria)
        }

        // The cast holds because mutableListOf creates a java.util.ArrayList on the JVM, and
        // callers need it mutable to add fixed tiles.
        return categorias as ArrayList<Categorias>
    }

    /**
     * Asynchronous reload used by onCreate and by pull-to-refresh; the spinner stops in
     * setUpReciclerView on success or in onError on failure.
     */
    private fun getChannels() {
        // Without a stored device id nothing is requested, the refresh stops and the views keep
        // their current state.
        val idDispositivo = Preferences.getIdDispositivo(this) ?: run {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            return
        }

        GetChannels(
            this,
            object : AsyncTaskResponseListener<List<ChannelBO>> {
                override fun onSuccess(response: List<ChannelBO>) {
                    // Sorting first means both tile lists come out in translated-name order.
                    val canales = orderByLang(response)

                    // Merged, not replaced, so a refresh keeps the checked flags that the result
                    // callback will toggle on the latest objects.
                    addToChannelsMap(canales)

                    // Only personalized channels go into the first grid, with the clock-in tile
                    // always appended last; channels A and B give tiles A, B, clock-in.
                    val categorias = getCategories(canales.filter { it.type == Canal.TIPO_PERSONALIZADO })
                    categorias.add(
                        Categorias(
                            Canal.CANAL_FICHAJES.toInt(),
                            R.drawable.ic_fingerprint,
                            getString(R.string.fichajes),
                            R.color.colorPrimary
                        )
                    )
                    // This also stops the refresh spinner and moves the flipper to the loaded
                    // view.
                    setUpReciclerView(findViewById(R.id.rvCanalesAvisosPersonalizados), categorias)

                    val categoriasProximidad =
                        getCategories(canales.filter { it.type == Canal.TIPO_PROXIMIDAD || it.type == Canal.TIPO_VIA_PUBLICA })
                    if (categoriasProximidad.size > 0) {
                        categoriasProximidad.add(
                            0,
                            Categorias(
                                Canal.CANAL_MIS_ZONAS.toInt(),
                                R.drawable.ic_mis_zonas,
                                applicationContext.getString(R.string.mis_zonas),
                                R.color.colorSecondary,
                                R.color.colorPrimary
                            )
                        )
                    }
                    // Both proximity texts are hidden after every successful load.
                    findViewById<TextView>(R.id.txtAvisosProximidad).visibility = View.GONE
                    findViewById<TextView>(R.id.txtAvisosProximidadDescripcion).visibility = View.GONE
                }

                // The grids keep their previous content; a null message shows no toast.
                override fun onError(msg: String?) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                    msg?.let { Toast.makeText(this@MiPortalActivity, it, Toast.LENGTH_SHORT).show() }
                }
            }).execute(GetChannels.RequestValues(idDispositivo))
    }

    /**
     * associateBy keeps the last channel for a repeated id and plus overwrites existing keys, so
     * when id 5 arrives twice the newest object and its checked flag win.
     */
    private fun addToChannelsMap(canales: List<ChannelBO>) {
        canales.associateBy { it.id }.let {
            channelsMap = channelsMap.plus(it)
        }
    }

    /**
     * Sorts by reflection: getMethodByLang turns "getName" into the getter for the current
     * language, which is invoked on both channels of each comparison.
     */
    private fun orderByLang(canales: List<ChannelBO>): List<ChannelBO> {
        // Recuperamos el lenguaje actual
        val lang = LocaleUtils.getLangInt(this)

        // En el caso de que lang sea igual a LANGUAGE_ES_INDEX no está localizado, se devuelve el
        // listado original.

        // Inicializamos la variables a utilizar
        var list: List<ChannelBO> = canales
        var orderMethod: Method? = null

        // Si la lista no está vacía y el lenguaje no es LANGUAGE_ES_INDEX, se ordena por el nombre
        // traducido al lenguaje actual.
        if (canales.isNotEmpty() && lang != Language.LANGUAGE_ES_INDEX) {
            with(ChannelBO::class.java) {
                // getMethod finds a public no-argument method by that name and throws
                // NoSuchMethodException when there is none.
                orderMethod = getMethod(LocaleUtils.getMethodByLang(lang, "getName"))
            }

            // String.compareTo orders by UTF-16 code units, so uppercase letters come before
            // lowercase ("Zona" before "agua"); sortedWith is stable, so returning 0 keeps the
            // input order.
            list = canales.sortedWith { channel1, channel2 ->
                orderMethod?.let {
                    val nameFirst = it.invoke(channel1) as String
                    val nameSecond = it.invoke(channel2) as String

                    return@sortedWith nameFirst.compareTo(nameSecond)
                }

                return@sortedWith 0
            }
        }

        return list
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun setUpReciclerView(recyclerView: RecyclerView, categorias: java.util.ArrayList<Categorias>) {
        // Loading ends here: the spinner stops and the flipper shows its child at index 2.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false

        findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild = 2

        // Configurar la animacion del RecyclerView para que cargue siempre la misma animacion.
        val animation = AnimationUtils.loadLayoutAnimation(this, R.anim.recycler_view_animation)
        recyclerView.layoutAnimation = animation

        // Calculamos el numero de columnas o items por fila.
        val numerColumns = Utils.calculateNoOfColumns()

        // Configuramos el uso del GridLayout.
        recyclerView.layoutManager = object : GridLayoutManager(this, numerColumns) {
            // Returning false keeps the grid from scrolling vertically on its own.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // Rellenamos los datos del RecyclerView.
        val adapter = MatrixAdapter(this, categorias)
        // The non-null assertion throws if the adapter ever passes a null item.
        adapter.setOnItemClickListener { _, item -> onItemClick(item!!) }
        recyclerView.adapter = adapter
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun onItemClick(item: Categorias) {
        // The two fixed tiles are matched by their constant ids; any other id is looked up in
        // channelsMap and an unknown id does nothing.
        when (item.categoriaID) {
            Canal.CANAL_FICHAJES.toInt() -> {
                val builder = CustomTabsIntent.Builder()
                builder.setShowTitle(true)
                builder.setUrlBarHidingEnabled(true)

                // OR-ing 255 shl 24 forces the alpha byte to 0xFF, so 0x80123456 becomes
                // 0xFF123456 and the toolbar is fully opaque.
                val toolbarColor = resources.getColor(R.color.colorPrimaryDark, theme) or 255.shl(24)
                val secondaryColor = resources.getColor(R.color.colorPrimary, theme)

                val colores = CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(toolbarColor)
                    .setSecondaryToolbarColor(secondaryColor)
                    .build()
                builder.setDefaultColorSchemeParams(colores)

                val closeIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_arrow_back)
                builder.setCloseButtonIcon(closeIcon)

                val chromeCustomTabs = builder.build()
                // This tile opens a fixed web page and touches no channel or subscription state.
                chromeCustomTabs.launchUrl(this, Uri.parse("https://www.city.example/apps/fichajes/web/#pagelogindesktop"))
            }

            Canal.CANAL_MIS_ZONAS.toInt() -> {
                val intent = Intent(this, MapsSelectAreaActivity::class.java)
                // The map screen receives the tile label under "title".
                intent.putExtra("title", item.categoriaName)
                startActivity(intent)
            }

            else -> {
                channelsMap[item.categoriaID.toLong()]?.let { channel ->
                    when {
                        // A subscribed channel opens its screen, an unsubscribed one the subscribe
                        // screen; both go through activityLauncher so the returned result can flip
                        // checked.
                        channel.id == Canal.CANAL_EMIVASA -> {
                            activityLauncher.launch(
                                if (channel.checked) {
                                    Intent(this, EmivasaActivity::class.java)
                                } else {
                                    Intent(this, EmivasaSuscribeActivity::class.java)
                                }
                            )
                        }

                        channel.type == Canal.TIPO_PERSONALIZADO -> {
                            // The network calls switch to Dispatchers.IO themselves, so the check,
                            // the dialog and the launch below run on the main thread.
                            uiScope.launch {
                                // If the fiestas request fails the click silently does nothing.
                                val fiestas = getFiestas() ?: return@launch
                                // Only entries whose Spanish title equals this exact,
                                // case-sensitive string can block navigation.
                                val fiestasPortes =
                                    fiestas.filter { fiesta -> fiesta.tituloEs == "PortES-Escolarizacion Sobrevenida" }
                                // Obtener la fecha actual de una API externa

                                val currentDate: Long = obtenerFechaDesdeAPI()

                                // The first entry whose range holds the current date shows its
                                // dialog; otherwise the channel screen is opened once.
                                val fiesta = fiestasPortes.firstOrNull {
                                    isCurrentDateInRange(currentDate, it.fechaInicio, it.fechaFin)
                                }
                                    // Compara la fecha actual con la fiesta
                                    if (fiesta != null) {
                                        mostrarDialogoBloqueoPortes(fiesta)
                                    } else {
                                        // Si la fecha actual no está dentro del rango, continuar con la navegación
                                        val activity = if (channel.checked) {
                                            // showConfig false is passed only when the channel is
                                            // already subscribed.
                                            Intent(this@MiPortalActivity, NotificationsActivity::class.java).apply {
                                                putExtra("showConfig", false)
                                            }
                                        } else {
                                            Intent(this@MiPortalActivity, SubscribeCustomNotificationActivity::class.java)
                                        }

                                        val bundle = Bundle().apply {
                                            // The channel travels as a Parcelable under
                                            // "channel_extra", which both target screens read.
                                            putParcelable("channel_extra", channel)
                                        }

                                        activity.apply { putExtras(bundle) }.also {
                                            activityLauncher.launch(it)
                                        }
                                    }
                            }
                        }

                        else -> {
                            // Every remaining type, proximity and public road included, opens this
                            // screen whatever its checked flag.
                            val intent = Intent(this, NotificationsNearActivity::class.java)

                            val bundle = Bundle().apply {
                                putParcelable("channel_extra", channel)
                            }

                            intent.apply { putExtras(bundle) }.also {
                                activityLauncher.launch(it)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // registerForActivityResult must be called before the activity is started, which is why
        // the launcher is set up here and not lazily on click.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mi_portal)

        setTitle(R.string.mi_portal)

        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setColorSchemeColors(
            ContextCompat.getColor(this, R.color.colorPrimary)
        )
        // Each pull reloads the channels; addToChannelsMap merges the fresh objects into
        // channelsMap.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            // Recargar los canales
            getChannels()
        }

        initActivityResultLauncher()

        getChannels()
        CurrentDateUtil.getCurrentDate(this)
    }

    override fun onDestroy() {
        // Cancelling first stops pending fiestas or time checks from showing a dialog or launching
        // a screen after destruction.
        uiScope.cancel()
        super.onDestroy()
    }

    private fun initActivityResultLauncher() {
        activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Result 102 means the subscription changed; the channel id comes back as a long extra
            // and a missing extra reads as -1, which matches no loaded channel.
            if (it.resultCode == RESULT_CODE_SUSCRIPCION_CAMBIADA) {
                it.data?.let { intent ->
                    val mapID = intent.getLongExtra(SUSCRIPCION_CANAL, -1)
                    // The flag is toggled, not read from the result, so each reported change flips
                    // it once: an unsubscribed channel becomes checked and its next click opens
                    // NotificationsActivity.
                    channelsMap[mapID]?.let { channel ->
                        channel.checked = !channel.checked
                    }
                }

            }
        }
    }

    companion object {
        /**
         * Extra key under which result intents carry the changed channel id.
         */
        const val SUSCRIPCION_CANAL = "canal"
        const val REQUEST_CODE_SUSCRIPCIONES_CANALES = 101
        const val RESULT_CODE_SUSCRIPCION_CAMBIADA = 102
    }

    var currentDate: Date? = null

    @RequiresApi(Build.VERSION_CODES.O)
    private fun hasPassedSpecificDate(currentDate: Date?, targetDate: Date): Boolean {
        // Usamos el inicio del día actual si no se pasa una currentDate
        val dateToCompare = currentDate ?: Date.from(
            LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant()
        )

        // Compara si currentDate es posterior a targetDate
        return dateToCompare.after(targetDate)
    }

    /***
     *  Comprueba si la fecha actual esta dentro del rango de interes.
     */
    private fun isCurrentDateInRange(currentDate: Long, startDate: Long?, endDate: Long?): Boolean {
        // Both ends are inclusive: with start 100 and end 200, 100 and 200 match but 201 does not;
        // a null end means no upper limit and a null start never matches.
        return startDate != null && startDate <= currentDate && currentDate <= (endDate ?: Long.MAX_VALUE)
    }

    /**
     * Returns epoch milliseconds from the first source giving a non-null value, in list order,
     * falling back to the device clock when all fail.
     */
    private suspend fun obtenerFechaDesdeAPI(): Long {
        val urls = listOf(
            "http://worldtimeapi.org/api/timezone/Europe/Madrid",
            "https://currentmillis.com/time/seconds-since-unix-epoch.php"
        )

        // Try multiple APIs in case some are down
        for (url in urls) {
            try {
                val result = fetchTimeFromAPI(url)
                if (result != null) {
                    return result
                }
            } catch (e: Exception) {
                continue // Try next API if this one fails
            }
        }

        // If all APIs fail, fall back to device time
        return System.currentTimeMillis()
    }

    private suspend fun fetchTimeFromAPI(url: String): Long? {
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()

        return try {
            // Only the blocking execute runs on Dispatchers.IO; reading and parsing the body
            // happen back on the caller's dispatcher.
            val response = withContext(Dispatchers.IO) {
                client.newCall(request).execute()
            }

            // A non-2xx response is closed and the thrown IOException is caught below, giving
            // null.
            if (!response.isSuccessful) {
                response.close()
                throw IOException("Unexpected code $response")
            }

            // Get response body safely
            val responseBody = response.body

            // Parse the JSON response based on the API used
            parseJsonToTime(responseBody?.string())
        } catch (e: Exception) {
            // Null here makes obtenerFechaDesdeAPI move on to the next source.
            null // Return null on any error to try next API
        }
    }

    private fun parseJsonToTime(jsonData: String?): Long? {
        // Null or empty bodies yield null, so the caller tries the next source.
        if (jsonData.isNullOrEmpty()) return null

        return try {
            when {
                // Parse datetime field
                jsonData.contains("datetime") -> {
                    val jsonObject = JSONObject(jsonData)
                    val datetime = jsonObject.getString("datetime")
                    val date =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault())
                            .parse(datetime.replace(Regex("(\\.\\d{3})\\d+"), "\$1"))
                    date?.time
                }
                // Parse unix timestamp format milliseconds_since_epoch
                jsonData.contains("milliseconds_since_epoch") -> {
                    val jsonObject = JSONObject(jsonData)
                    // This value is already in milliseconds and is returned unchanged.
                    jsonObject.getLong("milliseconds_since_epoch")
                }
                // Try direct parsing of seconds timestamp
                else -> jsonData.toLongOrNull()?.times(1000)
            }
        } catch (e: Exception) {
            // Any JSON or date-parse failure also yields null.
            null
        }

    }

    /**
     * Shows the fiesta's title and description in the current language; the only button just
     * dismisses, so the user stays on this screen.
     */
    private fun mostrarDialogoBloqueoPortes(fiesta: Fiesta) {
        val titulo: String
        val descripcion: String

        // Seleccionar el idioma
        when (LocaleUtils.getLangInt(this)) {
            // LANGUAGE_VA_INDEX uses the Va fields and every other value uses Es. A missing field
            // shows as an empty string.
            Language.LANGUAGE_VA_INDEX -> {
                titulo = fiesta.tituloVa ?: ""
                descripcion = fiesta.descripcionVa ?: ""
            }

            else -> {
                titulo = fiesta.tituloEs ?: ""
                descripcion = fiesta.descripcionEs ?: ""
            }
        }

        // apply returns the builder; show() builds and displays the dialog.
        AlertDialog.Builder(this).apply {
            setTitle(titulo)
            setMessage(descripcion)
            setPositiveButton(android.R.string.yes) { dialog, _ ->
                dialog.dismiss() // Cierra el diálogo manualmente
            }
            create()
            show()
        }
    }

    /**
     * Gson maps the response to Fiesta objects; Retrofit requires the base URL to end with "/", as
     * it does here.
     */
    private fun getRetrofitFiestas(): Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://maps.city.example/lanzadera/")
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()
    }

    /**
     * Runs on Dispatchers.IO; a non-2xx response or any exception yields null, which onItemClick
     * treats as a reason to stop.
     */
    suspend fun getFiestas(): List<Fiesta>? {

        return withContext(Dispatchers.IO) {
            try {
                val fiestasService = getRetrofitFiestas().create(FiestasService::class.java)
                // The argument "fiestas" is passed to the service method, which builds the request
                // from it.
                val response = fiestasService.getFiestas("fiestas")
                if (response.isSuccessful) {
                    response.body()

                }else {
                     null
                }
            } catch (e: Exception) {
                null
            }
        }
    }



}
