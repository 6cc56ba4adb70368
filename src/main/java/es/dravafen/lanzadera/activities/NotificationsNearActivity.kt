/*
 * Shows the notifications of a single channel and lets the user subscribe to it, unsubscribe from
 * it or open the zone picker. The channel is resolved once in onCreate, either from an id array
 * looked up in the device database or from a parcelable extra. Each onResume either loads the
 * list, if the channel is marked checked, or asks the user to subscribe. Loading runs on an IO
 * coroutine: proximity channels read sent notifications with their POIs, and other channels read
 * via pública actuaciones filtered by channel and date range. The list is sorted newest first and
 * handed to the RecyclerView on the main thread. The subscribe and unsubscribe dialogs go through
 * ChannelsDeviceUtil and react to its success and error callbacks.
 */
package es.dravafen.lanzadera.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ViewFlipper

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.adapter.NotificacionesAdapter
import es.dravafen.lanzadera.contract.OnChannelSubscribedListener
import es.dravafen.lanzadera.contract.OnChannelUnsubscribedListener
import es.dravafen.lanzadera.task.GetChannelsDeviceDatabase
import es.dravafen.lanzadera.types.Canal
import es.dravafen.lanzadera.types.Notificacion
import es.dravafen.lanzadera.types.bo.ChannelBO
import es.dravafen.lanzadera.types.db.ViaPublicaActuacionDB
import es.dravafen.lanzadera.types.db.repository.ChannelRepository
import es.dravafen.lanzadera.types.db.repository.NotificationRepository
import es.dravafen.lanzadera.types.db.repository.PoiRepository
import es.dravafen.lanzadera.types.db.repository.ViaPublicaActuacionRepository
import es.dravafen.lanzadera.types.db.repository.ViaPublicaZonaRepository
import es.dravafen.lanzadera.types.mapper.ChannelMapper
import es.dravafen.lanzadera.types.mapper.NotificationMapper
import es.dravafen.lanzadera.types.mapper.ViaPublicaActuacionMapper
import es.dravafen.lanzadera.utils.ChannelsDeviceUtil
import es.dravafen.lanzadera.utils.LocaleUtils
import es.dravafen.lanzadera.utils.NotificationUtil
import es.dravafen.lanzadera.utils.Utils
import es.dravafen.lanzadera.utils.WorkerUtil

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationsNearActivity : BaseActivity() {
    /**
     * These lazy views are looked up on first access, so they are only usable after setContentView
     * in onCreate.
     */
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val mSwipeRefresh by lazy { findViewById<SwipeRefreshLayout>(R.id.nestedLayout) }
    private val mViewFlipper by lazy { findViewById<ViewFlipper>(R.id.viewFlipper) }
    /**
     * Stays null until onCreate resolves it; the methods after onCreate dereference it with !!, so
     * they rely on onCreate having returned normally.
     */
    var canal: ChannelBO? = null
    private lateinit var customMenu: LinearLayout
    private lateinit var btnZonas: LinearLayout
    private lateinit var btnInfo: LinearLayout
    private lateinit var btnSuscp: LinearLayout
    private lateinit var btnEditAlert: LinearLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notificaciones)
        btnEditAlert = findViewById(R.id.btnEditAlert)
        btnEditAlert.visibility = View.GONE

        // Resolving the channel may block on a database read (see channelExtra) before the screen
        // is wired.
        canal = channelExtra

        // Without a channel the activity leaves right away and skips the setup below, all of which
        // needs canal.
        if (canal == null) {
            onBackPressed()
            return
        }

        // The title is the channel's "name" value translated for the current language.
        title = LocaleUtils.getTranslatedValue(LocaleUtils.getLangInt(this), canal, "name")

        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary))
        // Pull-to-refresh reruns the same load; getNotifications turns the spinner off once it
        // finishes.
        mSwipeRefresh.setOnRefreshListener { getNotifications() }


        customMenu()
    }

    /**
     * Runs on every return to the foreground, so the list is reloaded each time and an
     * unsubscribed channel prompts again.
     */
    override fun onResume() {
        super.onResume()
        if (canal!!.checked) {
            getNotifications()
        } else {
            showSubscribeDialog()
        }
    }

    /**
     * The id array wins over the parcelable, and only its first id is used. The lookup runs the
     * database task and waits on get() in the calling thread. Example: with ids [7] and stored
     * channels 3 and 7, channel 7 is mapped to a ChannelBO. With no stored channel 7, first
     * throws, which is caught and gives null.
     */
    private val channelExtra: ChannelBO?
        private get() {
            val idCanales = intent.getLongArrayExtra("channels_ids_extra")
            return if (idCanales != null && idCanales.isNotEmpty()) {
                val listChannelDb =
                    GetChannelsDeviceDatabase(
                        this,
                        ChannelRepository(this)
                    ).execute().get()
                if (listChannelDb != null && listChannelDb.isNotEmpty()) {
                    try {
                        val channelDb = listChannelDb.first { ch -> ch.id == idCanales[0] }
                        ChannelMapper.dbToBo(channelDb, true)
                    } catch (e: Exception) {
                        null
                    }
                } else null
            } else intent.getParcelableExtra("channel_extra")
        }

    /**
     * Binds the in-layout menu buttons and hands them to customMenuItemSelected for their click
     * handlers.
     */
    fun customMenu() {
        customMenu = findViewById(R.id.custom_menu)
        btnZonas = findViewById(R.id.item_menu_zonas)
        btnInfo = findViewById(R.id.item_menu_info)
        btnSuscp = findViewById(R.id.item_menu_anular_suscription)
        customMenuItemSelected(btnZonas, btnInfo, btnSuscp)
    }

    /**
     * Zones opens the area picker, info shows the channel description, and the third button asks
     * to unsubscribe; it always returns true.
     */
    fun customMenuItemSelected(
        btnZonas: LinearLayout,
        btnInfo: LinearLayout,
        btnSuscp: LinearLayout
    ): Boolean {
        btnZonas.setOnClickListener(View.OnClickListener { view: View? ->
            openZonasActivity()
        })
        btnInfo.setOnClickListener(View.OnClickListener { view: View? -> showInfoDialog() })
        btnSuscp.setOnClickListener(View.OnClickListener { view: View? -> showUnsubscribeDialog() })
        return true
    }

    /**
     * Returns true without inflating any menu resource.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete) {
            showUnsubscribeDialog()
            return true
        }

        if (item.itemId == R.id.action_zonas) {
            openZonasActivity()
            return true
        }

        // After the info dialog this falls through to super, unlike the two cases above.
        if (item.itemId == R.id.action_info) {
            showInfoDialog()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Unsubscribing is confirmed first; the OK handler passes the channel id and the RecyclerView
     * to ChannelsDeviceUtil.
     */
    fun showUnsubscribeDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.anular_suscripcion))
        builder.setMessage(R.string.descripcion_anular)
        builder.setPositiveButton(android.R.string.ok) { _, _ ->
            val id = canal!!.id
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            ChannelsDeviceUtil.unsubscribeChannel(
                this,
                id,
                recyclerView,
                object : OnChannelUnsubscribedListener {
                    // On failure the channel is marked subscribed again and the adapter is redrawn
                    // so its state matches.
                    @SuppressLint("NotifyDataSetChanged")
                    override fun onError() {
                        canal!!.checked = true
                        if (findViewById<RecyclerView>(R.id.recyclerView).adapter != null) {
                            val notifyDataSetChanged =
                                findViewById<RecyclerView>(R.id.recyclerView).adapter
                            notifyDataSetChanged!!.notifyDataSetChanged()
                        }
                    }

                    // On success the caller gets RESULT_CODE_SUSCRIPCION_CAMBIADA with the channel
                    // id under "canal", and the screen closes because an unsubscribed channel is
                    // not shown here.
                    override  fun onSuccess() {
                        canal!!.checked = false
                        val resultIntent = Intent()
                        setResult(MiPortalActivity.RESULT_CODE_SUSCRIPCION_CAMBIADA, resultIntent.putExtra("canal", canal!!.id))
                        onBackPressed()
                    }
                })
        }

        builder.setNegativeButton(resources.getString(R.string.cancelar)) { _, _ -> }
        builder.create()
        builder.show()
    }

    private fun showSubscribeDialog() {
        var description = LocaleUtils.getTranslatedValue(this, canal, "descripcion")
        // Example: with an empty or null description only the subscribe prompt string is shown;
        // otherwise it is the description, a blank line, then the prompt.
        description = if (!description.isNullOrEmpty()) String.format(
            "%s\n\n%s",
            description,
            getString(R.string.notificaciones_proximidad_suscribir_canal)
        ) else getString(R.string.notificaciones_proximidad_suscribir_canal)

        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.suscribirse))
        builder.setMessage(description)
        // Subscribes with an empty HashMap as the extra argument.
        builder.setPositiveButton(android.R.string.ok) { dialog, which ->
            ChannelsDeviceUtil.subscribeChannel(
                this,
                canal!!.id,
                mRecyclerView,
                HashMap(),
                object : OnChannelSubscribedListener {
                    @SuppressLint("NotifyDataSetChanged")
                    override fun onError() {
                        // On failure the checked flag is reset to false and any adapter is
                        // redrawn.
                        canal!!.checked = false
                        if (mRecyclerView.adapter != null) {
                            mRecyclerView.adapter!!.notifyDataSetChanged()
                        }
                    }

                    override fun onSuccess() {

                        // Marks the channel subscribed and reports the change to the caller the
                        // same way as an unsubscribe.
                        canal!!.checked = true
                        val resultIntent = Intent()
                        setResult(MiPortalActivity.RESULT_CODE_SUSCRIPCION_CAMBIADA, resultIntent.putExtra("canal", canal!!.id))

                        WorkerUtil.initializeWorkManager(this@NotificationsNearActivity)

                        getNotifications()

                        // For via pública channels the saved zones are read on IO, and the zone
                        // picker opens only when none are stored yet.
                        when (canal!!.type) {
                            Canal.TIPO_VIA_PUBLICA -> lifecycleScope.launch(Dispatchers.IO) {
                                if (ViaPublicaZonaRepository(this@NotificationsNearActivity).getAll().isEmpty()) {
                                    openZonasActivity()
                                }
                            }
                        }
                    }
                })
        }
        // Cancelling leaves the screen, since the list is only shown for subscribed channels.
        builder.setNegativeButton(
            resources.getString(R.string.cancelar)
        ) { dialog, which -> onBackPressed() }
        builder.create()
        builder.show()
    }

    private fun showInfoDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.mas_info))
        builder.setMessage(LocaleUtils.getTranslatedValue(this, canal, "descripcion"))
        builder.setPositiveButton(android.R.string.ok) { _, _ -> }
        builder.create()
        builder.show()
    }

    /**
     * The flipper is reset to its first child while the data loads; the list later goes to child
     * 2.
     */
    fun getNotifications() {
        findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild = 0
        lifecycleScope.launch(Dispatchers.IO) {
            val notificacions = ArrayList<Notificacion>()
            when (canal!!.type) {
                Canal.TIPO_PROXIMIDAD -> {
                    val poiRepo = PoiRepository(applicationContext)
                    val notificationRepo = NotificationRepository(applicationContext)
                    val notifications = notificationRepo.getAllNotificationsSentByChannel(
                        canal!!.id
                    )

                    for (notificationDB in notifications) {
                        val notificacion = NotificationMapper.dbToStandard(notificationDB)
                        notificacion.canal = ChannelMapper.boToDto(canal!!)
                        // A poiId of 0 means the notification has no POI, so none is fetched.
                        if (notificationDB.poiId != 0L) notificacion.poi =
                            poiRepo.getPoiById(notificationDB.poiId)
                        notificacions.add(notificacion)
                    }
                }
                else -> {
                    // All actuaciones share one DTO of the current channel, mapped once before the
                    // loop.
                    val currentChannelDto = ChannelMapper.boToDto(canal!!)
                    val viaPublicaActuacions = ViaPublicaActuacionRepository(applicationContext).getAll(true)
                    val notificationDatabaseList = ArrayList<ViaPublicaActuacionDB>()
                    // An actuación is kept only when it belongs to this channel and
                    // NotificationUtil.checkDateRange accepts its start and end times as epoch
                    // milliseconds; a missing date is passed as null.
                    for (viaPublicaActuacionDB in viaPublicaActuacions) if (viaPublicaActuacionDB.idCanal != null && viaPublicaActuacionDB.idCanal == canal!!.id && NotificationUtil.checkDateRange(
                            viaPublicaActuacionDB.fechaInicio?.time, viaPublicaActuacionDB.fechaFin?.time)) {
                        notificationDatabaseList.add(viaPublicaActuacionDB)
                    }
                    for (viaPublicaActuacionDB in notificationDatabaseList) {
                        notificacions.add(ViaPublicaActuacionMapper.dbToNotificacion(viaPublicaActuacionDB, currentChannelDto))
                    }
                }
            }

            // Newest first
            notificacions.sortWith(Comparator { first, second -> second.fecha.compareTo(first.fecha) })

            // Views are touched only after switching back to the main thread.
            withContext(Dispatchers.Main) {
                mSwipeRefresh.isRefreshing = false
                if (notificacions.size > 0) {
                    if (notificacions.isNotEmpty()) {
                        mViewFlipper.displayedChild = 2
                        val notificationAdapter = NotificacionesAdapter(
                            this@NotificationsNearActivity,
                            notificacions
                        ) { _ -> showUnsubscribeDialog() }
                        val staggeredGridLayoutManager =
                            StaggeredGridLayoutManager(Utils.calculateNoOfColumnsDevice(), StaggeredGridLayoutManager.VERTICAL)
                        mRecyclerView.layoutManager = staggeredGridLayoutManager
                        val controller =
                            AnimationUtils.loadLayoutAnimation(applicationContext, R.anim.recycler_view_animation)
                        mRecyclerView.layoutAnimation = controller
                        mRecyclerView.adapter = notificationAdapter
                    } else {
                        showError(R.drawable.ic_notification, R.string.empty_notification)
                    }
                } else {
                    // With an empty list the connectivity check picks the message: with network,
                    // "no notifications"; without it, the no-internet error.
                    if (Utils.isNetworkAvailable(applicationContext)) {
                        showError(R.drawable.ic_notification, R.string.empty_notification)
                    } else {
                        showError(R.drawable.ic_no_internet, R.string.err_no_internet)
                    }
                }
            }
        }
    }

    /**
     * Opens MapsSelectAreaActivity with the "mis zonas" string as its "title" extra.
     */
    fun openZonasActivity() {
        val mIntent = Intent(this@NotificationsNearActivity, MapsSelectAreaActivity::class.java)
        val title = getString(R.string.mis_zonas)
        mIntent.putExtra("title", title)
        startActivity(mIntent)
    }

    companion object {
        /**
         * Enables AppCompat vector drawables from resources once, when the class is loaded and
         * before any instance exists.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
