/*
 * Builds and posts proximity notifications for points of interest, and decides whether an incoming
 * notification should be shown at all. handleNotificationProximity is the entry path. It makes
 * sure the notification's POI exists locally, fetching it from the server when absent, and stores
 * the notification. It then checks channel subscription, distance to the user, date window and
 * sent flag before calling showNotificationProximity. That overload marks the record sent, adds a
 * directions action and hands off to showNotification, which resolves translated texts, builds the
 * notification with its actions and posts it on one app-wide channel.
 */
package es.dravafen.lanzadera.utils

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.activities.NotificationsNearActivity
import es.dravafen.lanzadera.common.toLocation
import es.dravafen.lanzadera.task.GetChannelsDeviceDatabase
import es.dravafen.lanzadera.task.GetPois
import es.dravafen.lanzadera.types.Canal
import es.dravafen.lanzadera.types.Notificacion
import es.dravafen.lanzadera.types.Point
import es.dravafen.lanzadera.types.bo.NotificationBO
import es.dravafen.lanzadera.types.bo.PoiBO
import es.dravafen.lanzadera.types.db.NotificationDB
import es.dravafen.lanzadera.types.db.PoiDB
import es.dravafen.lanzadera.types.db.repository.ChannelRepository
import es.dravafen.lanzadera.types.db.repository.NotificationRepository
import es.dravafen.lanzadera.types.db.repository.PoiRepository
import es.dravafen.lanzadera.types.mapper.NotificationMapper
import es.dravafen.lanzadera.types.mapper.PoiMapper
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class NotificationUtil {

    companion object {

        /**
         * Estructura principal empleada para renderizar notificaciones relacionadas con proximidad
         */
        @JvmStatic
        fun showNotificationProximity(context: Context,
                                      notification: Notificacion,
                                      actions: Array<NotificationCompat.Action?>? = null) {
            // Opening NotificationsNearActivity with FLAG_ACTIVITY_CLEAR_TOP brings an existing
            // instance forward by clearing the activities above it, instead of stacking a new one
            // on top.
            val notificationIntent = Intent()
            notificationIntent.setClass(context, NotificationsNearActivity::class.java)
            notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            showNotification(context, notification, notificationIntent, actions)
        }

        /**
         * Marks the notification as sent and shows it with a directions action to its POI
         */
        @JvmStatic
        fun showNotificationProximity(context: Context, notification: NotificationDB) {
            // The record is marked sent with the current time before the POI lookup, so a
            // notification whose POI is not found locally is still marked sent yet never shown.
            setNotificationSent(NotificationRepository(context), notification)
            val convertedNotification = NotificationMapper.dbToStandard(notification)

            // The mapped notification gets a new Canal carrying only the channel id, so
            // getNotificationTitle looks the channel up by this id whenever the canal's nombre is
            // null or blank.
            convertedNotification.canal = Canal()
            convertedNotification.canal.idCanal = notification.channelId

            val notificationsPoi = PoiRepository(context).getPoiById(notification.poiId)
            if (notificationsPoi != null) {
                // The POI coordinates are force-unwrapped, so a stored POI without positionX or
                // positionY throws here.
                val actionWay = getMapsDirectionsAction(context, notificationsPoi.positionX!!, notificationsPoi.positionY!!)

                showNotificationProximity(context, convertedNotification, arrayOf(actionWay))
            }
        }

        // Check to show only events of channels subscribed
        private fun checkChannel(appContext: Context, poiDB: PoiDB): Boolean {
            // Returns true only when the POI has a channel id and that id matches one of the
            // channels returned by the synchronous device-database task; a POI with a null channel
            // id is always rejected.
            val channelRepository = ChannelRepository(appContext)
            val channelsBDActive = GetChannelsDeviceDatabase(appContext, channelRepository).executeSynchronously()
            val isChannelActive = channelsBDActive.any {
                poiDB.channelId != null && it.id == poiDB.channelId
            }
            return isChannelActive
        }

        private fun checkPoiInServer(appContext: Context, notification: NotificationBO): Boolean {

            // Runs the POI task synchronously and checks whether any returned POI has the
            // notification's poiId; a null list yields false, as does a null poiId.
            val pois: List<PoiBO>? = GetPois(appContext, null).executeSynchronously().result
            val poi = pois?.any {
                notification.poiId != null && notification.poiId == it.id
            }
            return poi ?: false
        }

        private fun getNotificationTitle(context: Context, notification: Notificacion): String {
            // The title source, in order, is the translated nombre of the notification's own canal
            // when it is non-blank, then the translated name of the channel found by id in
            // ChannelRepository, then the app name.
            val channelN : String? = notification.canal.nombre
            val title: String? = if (channelN != null && channelN.isNotBlank()){
                LocaleUtils.getTranslatedValue(LocaleUtils.getLangInt(context), notification.canal, "nombre")
            } else {
                ChannelRepository(context)?.getChannelById(notification.canal.idCanal.toLong())?.let {
                    LocaleUtils.getTranslatedValue(LocaleUtils.getLangInt(context), it, "name")
                }
            }

            return if (title.isNullOrBlank()) context.getString(R.string.app_name) else title
        }

        private fun setNotificationSent(repository: NotificationRepository, notification: NotificationDB) {
            repository.updateSent(notification.id, true, Date())
        }

        private fun updateNotificationDB(context: Context, notification: NotificationDB, poi: PoiDB) {
            // Matching is by notification id, and only among the notifications already linked to
            // this POI's id; no match means insert, a match means overwrite with the incoming
            // data.
            val repository = NotificationRepository(context)

            //buscamos por idPoi
            val existentNotifications: List<NotificationDB>? = repository.getNotificationsByPoi(poi.id)

            //comprobamos si la notificación recibida ya existe en la BD
            val filterNotifications = existentNotifications?.firstOrNull { notification.id == it.id }

            //si no existe la añadimos sino actualizmos
            if (filterNotifications == null) {
                repository.insert(notification)
            } else {
                repository.update(notification)
            }
        }

        private fun updatePoiFromNotification(context: Context, notification: NotificationBO) {
            val poiRepository = PoiRepository(context)

            // Fetches the server POI list again and takes the one whose id equals the
            // notification's poiId; an unmatched poiId or a null list leaves the local store
            // untouched.
            val poiBOs = GetPois(context, null).executeSynchronously().result
            val poiBO = poiBOs?.firstOrNull { notification.poiId != null && notification.poiId == it.id }
            if (poiBO != null) {
                // If a local POI with that id exists, the stored row is written back as is;
                // otherwise the server POI is mapped to its database form and inserted.
                val poiDB = poiRepository.getPois().firstOrNull { poiBO.id == it.id }
                if (poiDB != null) {
                    poiRepository.update(poiDB)
                } else {
                    poiRepository.insert(PoiMapper.boToDb(poiBO))
                }
            }

        }

        // Check if the notification is active
        fun checkDateNotification(notification: NotificationDB): Boolean {
            // The notification's start and end dates are treated as epoch milliseconds, since
            // checkDateRange compares them with the current time in milliseconds.
            return checkDateRange(notification.startDate, notification.endDate)
        }

        /**
         * Decides whether now falls inside an optional window: no bounds means always active, only
         * a start means active from then on, only an end means active until and including it.
         */
        fun checkDateRange(startDate: Long?, endDate: Long?): Boolean {
            val calendar = Calendar.getInstance(Locale.getDefault())
            val atMilliseconds = calendar.timeInMillis
            return if (startDate == null && endDate == null) {
                true
            } else if (startDate != null && endDate != null) {
                // Equal bounds are read as a one-day event. With both at T, the window runs from T
                // up to but excluding T + 86,400,000 ms, so the whole day counts instead of only
                // the instant T.
                if (startDate == endDate) {
                    startDate <= atMilliseconds && atMilliseconds < endDate + TimeUnit.DAYS.toMillis(1)
                } else {
                    startDate <= atMilliseconds && atMilliseconds <= endDate
                }
            } else if (startDate != null) {
                startDate <= atMilliseconds
            } else {
                endDate != null && atMilliseconds <= endDate
            }
        }

        //region Notifications/Intent
        @SuppressLint("ObsoleteSdkInt")
        fun getMapsDirectionsAction(context: Context, x: Double, y: Double): NotificationCompat.Action {
            val pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            // The y coordinate goes first in the q parameter, which the navigation URI reads as
            // latitude then longitude; for x = -0.37 and y = 39.47 the URI is
            // google.navigation:q=39.47,-0.37.
            val uriIntentMap = Uri.parse("google.navigation:q=$y,$x")
            val mapsIntent = Intent(Intent.ACTION_VIEW, uriIntentMap)
                .setPackage("com.google.android.apps.maps")
            // Because the data URI differs per destination, PendingIntents for different POIs stay
            // distinct even though they share request code 0.
            val pendingMaps = PendingIntent.getActivity(context, 0, mapsIntent, pendingIntentFlags)
            val mapsText = context.getString(R.string.como_llegar)
            return NotificationCompat.Action(R.drawable.ic_map, mapsText, pendingMaps)
        }

        private fun validateChannelAndLocationPoi(appContext: Context, poi: PoiDB): Boolean {
            val radius = Preferences.getInteger(appContext, "radio")
            val userLocation = LocationUtil.getUserLocation(appContext)
            // Force-unwraps the POI coordinates, so a POI without a position throws before any of
            // the checks run.
            val poiLocation = Point(poi.positionX!!, poi.positionY!!).toLocation()
            val distance = LocationUtil.calculateDistance(userLocation, poiLocation)

            // The radius comes from the "radio" preference. The result is false when no user
            // location is available, the distance is outside the radius, or the POI's channel is
            // not among the active ones.
            return userLocation != null && LocationUtil.checkIsInZone(distance, radius) && checkChannel(appContext, poi)
        }

        private fun validateDateAndSentNotification(notification: NotificationBO): Boolean {
            // Maps to the database form only to reuse checkDateNotification, and a null mapping
            // result throws. A notification already flagged as sent is rejected even when its
            // dates are valid.
            val automaticNotificationDB = NotificationMapper.boToDb(notification)!!
            return checkDateNotification(automaticNotificationDB) && !notification.isSent
        }

        /**
         * Struct to show notification in background
         */
        @JvmStatic
        fun handleNotificationProximity(context: Context, notification: NotificationBO) {
            val repository = PoiRepository(context)
            val allPOIs: List<PoiDB> = repository.getPois()
            // The POI is matched by the notification's poiId, and a null poiId never matches.
            var poi: PoiDB? = allPOIs.firstOrNull { notification.poiId != null && notification.poiId == it.id }
            if (poi == null) {
                // When the POI is missing locally, it is looked up on the server, stored and
                // re-read; if the server lacks it too, the method returns without storing the
                // notification.
                if (checkPoiInServer(context, notification)) {
                    updatePoiFromNotification(context, notification)
                    poi = repository.getPois().firstOrNull { notification.poiId != null && notification.poiId == it.id }
                } else {
                    return  // El POI no está ni en local ni en el servidor
                }
            } else {
                // An existing POI is written back to the repository unchanged before use.
                repository.update(poi)
            }

            // Throws if the re-read after fetching still finds no POI.
            poi = poi!!
            val automaticNotificationDB = NotificationMapper.boToDb(notification)!!

            // The notification is stored before validation, so it is persisted even when it ends
            // up not being shown.
            updateNotificationDB(context, automaticNotificationDB, poi)

            notification.poiId = poi.id

            // Channel subscription and distance are checked first, and the date window and sent
            // flag only when those pass, since && short-circuits.
            if (validateChannelAndLocationPoi(context, poi) && validateDateAndSentNotification(notification)) {
                val notificationDB = NotificationMapper.boToDb(notification)!!

                showNotificationProximity(context, notificationDB)

            }
        }

        /*
         * Estructura principal para renderizar notificaciones
         */
        @SuppressLint("ObsoleteSdkInt")
        @JvmStatic
        fun showNotification(context: Context,
                             notification: Notificacion,
                             notificationIntent: Intent,
                             actions: Array<NotificationCompat.Action?>? = null) {
            // The language index drives every getTranslatedValue lookup below, for titulo, mensaje
            // and url.
            val locale = LocaleUtils.getLangInt(context)

            // Obtener el título de la notificación
            val title: String? = LocaleUtils.getTranslatedValue(locale, notification, "titulo")
            // A null or blank translated title ends the method without posting anything.
            if (!title.isNullOrBlank()) {
                // Si el título es "backgroundNotification", se inicializa WorkManager en lugar de mostrar la notificación
                if (title == "backgroundNotification") {
                    WorkerUtil.initializeWorkManager(context)
                    return
                }
            } else {
                return
            }

            // Enviar los channelIds en el intent
            val channelIds = longArrayOf(notification.canal.idCanal.toLong())
            // The target activity receives the channel id as a one-element long array under
            // channels_ids_extra.
            notificationIntent.putExtra("channels_ids_extra", channelIds)

            // ID aleatorio para esta notificación
            val randomNotificationId = (Math.random() * 1000).toInt()
            // The random value in 0..999 serves as both request code and notification id. A
            // distinct request code keeps FLAG_UPDATE_CURRENT from overwriting the extras of an
            // earlier notification's PendingIntent, and a repeated id replaces the notification
            // already shown with that id.
            val pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            // Crear el PendingIntent con el intent recibido
            val pIntent = PendingIntent.getActivity(context, randomNotificationId, notificationIntent, pendingIntentFlags)

            // Obtener el resto de datos
            val desc = LocaleUtils.getTranslatedValue(locale, notification, "mensaje")
            // Body text joins title and message: a title Concierto and a message Hoy a las 20h
            // give "Concierto: Hoy a las 20h". The content title is the channel name from
            // getNotificationTitle instead.
            val text = "$title: $desc"
            val strIds = notification.canal.toString()

            // Construir la notificación
            val builder = NotificationCompat.Builder(context, strIds)
            // The channel id given to the builder is replaced by the later setChannelId call, so
            // every notification goes to the single channel named after the app.
            builder.setSmallIcon(R.drawable.ic_launcher)
            builder.setContentTitle(getNotificationTitle(context, notification))
            builder.setContentText(text)
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(text)
            builder.setStyle(bigTextStyle)
            builder.setAutoCancel(true)
            builder.setContentIntent(pIntent)
            val primaryColor = ContextCompat.getColor(context, R.color.colorPrimary)
            // Lights and sound set on the builder apply on Android versions before O; from O on,
            // the channel's settings govern them.
            builder.setLights(primaryColor, 250, 250) // color, onMs, offMs

            val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            builder.setSound(sound)

            // Add actions if needed
            if (actions != null) {
                // Null entries are skipped, so callers can pass arrays holding optional actions.
                for (action in actions) {
                    if (action != null) {
                        builder.addAction(action)
                    }
                }
            }

            // Show "more info" action
            val mas_info = LocaleUtils.getTranslatedValue(locale, notification, "url")
            // The more-info action is added after any caller actions, and only when the translated
            // url is non-blank; it opens that URL with ACTION_VIEW.
            if (mas_info.isNotBlank()) {
                val urIntent = Uri.parse(mas_info)
                val i = Intent(Intent.ACTION_VIEW, urIntent)

                val pendingIntentMoreInfo = PendingIntent.getActivity(context, 0, i, pendingIntentFlags)
                val more_info_text = context.getString(R.string.mas_info)
                val more = NotificationCompat.Action(R.drawable.ic_list, more_info_text, pendingIntentMoreInfo)
                builder.addAction(more)
            }
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationManagerCompat = NotificationManagerCompat.from(context)

            // Set name and details by NotificationChannel object
            val name = context.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // The app name is used alike as the channel id, the user-visible name and the
            // description.
            val mChannel = NotificationChannel(name, name, importance)
            mChannel.description = name
            mChannel.enableLights(true)
            notificationManager.createNotificationChannel(mChannel)
            builder.setChannelId(name)

            // Create notification
            val notificationData: Notification = builder.build()

            // Show notification
            notificationManagerCompat.notify(randomNotificationId, notificationData)
        }
    }
}
