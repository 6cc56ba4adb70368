/*
 * A proximity notification for the "valenbisi/libres" service path, drawn with the same bike
 * marker as the disponibles variant; only the path tells them apart.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;

public class NotificacionGpsValenbisiLibres extends NotificacionGps {

	private static final long serialVersionUID = 1L;

	public NotificacionGpsValenbisiLibres(String lang) {
		super();
		this.lang = lang;
	}

	@Override
	public String getServicio() {
		return "valenbisi/libres";
	}

	@Override
	public int getDrawableInt() {
		return R.drawable.ic_bike_marker;
	}
}
