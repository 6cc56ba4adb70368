/*
 * Receives Firebase Cloud Messaging data payloads and turns each into a local notification through
 * NotificationUtil. A payload carrying idPoi takes the proximity path, which builds a
 * NotificationBO from the string fields. Any other payload becomes a Notificacion in one of three
 * formats, shown with an intent that opens NotificationsActivity. Each new registration token is
 * passed to ServerUtilities.register.
 */
package es.dravafen.lanzadera.fcm;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import es.dravafen.lanzadera.activities.NotificationsActivity;
import es.dravafen.lanzadera.types.Canal;
import es.dravafen.lanzadera.types.Notificacion;
import es.dravafen.lanzadera.types.ServerUtilities;
import es.dravafen.lanzadera.types.bo.NotificationBO;
import es.dravafen.lanzadera.utils.DateUtil;
import es.dravafen.lanzadera.utils.NotificationUtil;

import java.util.Map;
import java.util.Objects;

/**
 * Servicio que gestiona los mensajes recibidos con el Firebase
 */

public class MyFcmListenerService extends FirebaseMessagingService {

	/**
	 * The presence of this key, whatever its value, marks a payload as a background notification.
	 */
	private static final String FROM_BACKGROUND_KEY = "background";
	private static final String TITLE_NOTIF_CAB_BACKGROUND = "backgroundNotification";

	@Override
	public void onMessageReceived(RemoteMessage message) {
		Map<String, String> data = message.getData();
		Log.d("MyFCMListener", "" + data);
		// Only the key's presence decides the route; its value is parsed later on the proximity
		// path.
		if (data.containsKey("idPoi")) {
			handleNotificationProximity(data);
		} else {
			showNotification(data);
		}
	}

	@Override
	public void onNewToken(@NonNull String newToken) {
		ServerUtilities.register(getApplicationContext(), newToken);
	}

	/**
	 * Invoca las utilidades para mostrar alguna notificación
	 */
	private void showNotification(Map<String, String> mapDatos) {
		Notificacion notificacion = new Notificacion();
		// The checks run in this order, so a payload with both the background and cabecera keys is
		// treated as background and carries only the fixed title.
		if (isNotificacionBackground(mapDatos)){
			notificacion.setTitulo(TITLE_NOTIF_CAB_BACKGROUND);
		} else if (isNotificacionV1(mapDatos)){
			notificacion.setTitulo(mapDatos.get("cabecera"));
			notificacion.setMensaje(mapDatos.get("mensaje"));
		}
		else {
			// Any payload with neither key is read as the multilingual format; absent keys simply
			// pass null to the setters.
			notificacion.setTitulo(mapDatos.get("titulo"));
			notificacion.setTituloVa(mapDatos.get("tituloVa"));
			notificacion.setTituloEn(mapDatos.get("tituloEn"));

			notificacion.setMensaje(mapDatos.get("mensaje"));
			notificacion.setMensajeVa(mapDatos.get("mensajeVa"));
			notificacion.setMensajeEn(mapDatos.get("mensajeEn"));

			notificacion.setUrl(mapDatos.get("url"));
			notificacion.setUrlVa(mapDatos.get("urlVa"));
			notificacion.setUrlEn(mapDatos.get("urlEn"));

			notificacion.setImagen(mapDatos.get("imagen"));
			notificacion.setImagenVa(mapDatos.get("imagenVa"));
			notificacion.setImagenEn(mapDatos.get("imagenEn"));
		}

		Canal canal = new Canal();
		// Without idCanal the channel has no id set; a non-numeric value throws
		// NumberFormatException and no notification is shown.
		if (mapDatos.containsKey("idCanal")) {
			canal.setIdCanal(Long.parseLong(Objects.requireNonNull(mapDatos.get("idCanal"))));
		}
		notificacion.setCanal(canal);

		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), NotificationsActivity.class);
		intent.putExtra("notificacion", notificacion);
		intent.putExtra("URL", "/notificaciones/");
		// CLEAR_TOP brings an existing NotificationsActivity in the task to the front and finishes
		// the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		NotificationUtil.showNotification(getApplicationContext(), notificacion, intent, null);

	}

	private boolean isNotificacionV1(Map<String, String> mapDatos) {
		return mapDatos.containsKey("cabecera");
	}

	private boolean isNotificacionBackground(Map<String, String> mapDatos) {
		return mapDatos.containsKey(FROM_BACKGROUND_KEY);
	}

	private void handleNotificationProximity(Map<String, String> data) {

		String idNotificacionStr =  data.get("idNotificacion");
		long idNotificacion;
		// Only the literal string "null" selects a random id from 0 to 999 (Math.random() 0.4567
		// gives 456); a missing key reaches requireNonNull and throws NullPointerException.
		if (!"null".equals(idNotificacionStr)){
			idNotificacion = Long.parseLong(Objects.requireNonNull(idNotificacionStr));
		}else{
			idNotificacion = (long) (Math.random() * 1000);
		}
		Long idPoi = null;

		if (data.containsKey("idPoi") && (data.get("idPoi") != null)) {
			idPoi = Long.parseLong(data.get("idPoi"));
		}

		String titulo = data.get("titulo");
		String tituloVa = data.get("tituloVa");
		String tituloEn = data.get("tituloEn");
		String mensaje = data.get("mensaje");
		String mensajeVa = data.get("mensajeVa");
		String mensajeEn = data.get("mensajeEn");
		// idCanal is required here: a missing key throws NullPointerException and a non-numeric
		// value throws NumberFormatException.
		Long idCanal = Long.parseLong(Objects.requireNonNull(data.get("idCanal")));
		Long fechaInicio = DateUtil.dateNotificationToMillis(data.get("fechaInicio"));
		Long fechaFin = DateUtil.dateNotificationToMillis(data.get("fechaFin"));
		// A payload without an idPoi value is passed on with idPoi 0.
		Long idPoiNotification = 0L;
		if (idPoi != null) {
			idPoiNotification = idPoi;
		}
		String url = data.get("url");
		String urlVa = data.get("urlVa");
		String urlEn = data.get("urlEn");
		String imagen = data.get("imagen");
		String imagenVa = data.get("imagenVa");
		String imagenEn = data.get("imagenEn");

		NotificationBO notificationBO = new NotificationBO(idNotificacion,
				titulo,tituloVa,tituloEn,
				mensaje,mensajeVa,mensajeEn,
				null, idCanal, fechaInicio, fechaFin, idPoiNotification, false,
				url,urlVa,urlEn,
				imagen,imagenVa,imagenEn);

		NotificationUtil.handleNotificationProximity(getApplicationContext(),
				notificationBO);
	}
}
