/*
 * Fetches GPS notifications for a service near a point and opens NearTransportActivity with them.
 * getNotificacionGpsByLocation gets a prototype from NotificacionGpsFactory for the service, and
 * getNotificaciones downloads a JSON array from that prototype's URL for the point. Each element
 * is parsed into a new instance of the same service. The HTTP request runs on whichever thread
 * calls getNotificacionGpsByLocation; only the title choice and the activity launch are posted to
 * the UI thread.
 */
package es.dravafen.lanzadera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.NearTransportActivity;
import es.dravafen.lanzadera.cliente.Client;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;
import es.dravafen.lanzadera.entity.gps.NotificacionGpsFactory;
import es.dravafen.lanzadera.types.Point;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificacionesGpsUtils {
	public static final String SERVICIO_TRAFICO = "trafico";

	/**
	 * Used only to read the language in getNotificaciones, while the HTTP request uses the context
	 * passed in as an argument.
	 */
	private final Context context;

	public NotificacionesGpsUtils(Context context) {
		this.context = context;
	}

	private List<NotificacionGps> getNotificaciones(Context context,
			NotificacionGps current, Point position) {
		// Returns null here and on every download or parse failure, and the caller then shows
		// nothing.
		if (current == null) {
			return null;
		}

		Client HttpClient = new Client();
		String jsonString = HttpClient.get(context, current.getUrl(position), "UTF-8");
		if (jsonString == null) {
			return null;
		}

		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(jsonString);
		} catch (JSONException e2) {
			e2.printStackTrace();
			return null;
		}
		String idioma = LocaleUtils.getLang(this.context);

		NotificacionGpsFactory cf = new NotificacionGpsFactory(idioma);
		ArrayList<NotificacionGps> notificaciones = new ArrayList<NotificacionGps>();
		NotificacionGps notificacion = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				// A fresh instance per element keeps the list entries distinct; one bad element
				// discards the whole list.
				notificacion = cf.getNotificacionGps(current.getServicio());
				notificacion.parse(jsonArray.getJSONObject(i));
				notificaciones.add(notificacion);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		return notificaciones;
	}

	private void showNotificaciones(Activity activity,
			String tituloGeneralActivity,
			ArrayList<NotificacionGps> notificaciones) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is set on the intent even though it is started from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(activity, NearTransportActivity.class);
		intent.putExtra("titulo", tituloGeneralActivity);
		// The list goes through the Serializable overload, so its elements must be serializable
		// for the intent to be delivered.
		intent.putExtra("notificaciones", notificaciones);

		activity.startActivity(intent);
	}

	public void getNotificacionGpsByLocation(AppCompatActivity activity, Point point,
			String tituloGeneralActivity, String servicio) {
		NotificacionGps currentNotification = null;
		String lang = LocaleUtils.getLang(activity);
		NotificacionGpsFactory cf = new NotificacionGpsFactory(lang);
		currentNotification = cf.getNotificacionGps(servicio);

		// getNotificaciones builds an ArrayList or returns null, so this cast holds.
		ArrayList<NotificacionGps> notificaciones = (ArrayList<NotificacionGps>) getNotificaciones(
				activity.getApplicationContext(), currentNotification, point);

		// An empty but successful response still opens the screen with an empty list.
		if (notificaciones == null) {
			return;
		}

		// Actualiza la interfaz en el hilo principal
		activity.runOnUiThread(() -> resolveTitleAndShow(
				tituloGeneralActivity, notificaciones, activity));
	}

	private void resolveTitleAndShow(String tituloGeneralActivity,
			ArrayList<NotificacionGps> notificacionesBorradas, AppCompatActivity activity) {
		// A given title is replaced by the first notification's activity title when that is
		// non-null; a null title becomes R.string.mnu_cerca_listado without consulting the list.
		if (tituloGeneralActivity != null) {
			if (!notificacionesBorradas.isEmpty()) {
				NotificacionGps aux = notificacionesBorradas.get(0);
				if (aux.getTituloActivity(activity) != null) {

					tituloGeneralActivity = aux.getTituloActivity(activity);
				}
			}
		} else {
			tituloGeneralActivity = activity
					.getString(R.string.mnu_cerca_listado);
		}

		showNotificaciones(activity,
				tituloGeneralActivity, notificacionesBorradas);
	}

}
