/*
 * A proximity notification for the "valenbisi/disponibles" service path, shown with the bike
 * marker; only its path sets it apart from the libres variant.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;

public class NotificacionGpsValenbisiDisponibles extends NotificacionGps {

	private static final long serialVersionUID = 1L;

	public NotificacionGpsValenbisiDisponibles(String lang) {
		super();
		this.lang = lang;
	}

	@Override
	public String getServicio() {
		return "valenbisi/disponibles";
	}

	@Override
	public int getDrawableInt() {
		return R.drawable.ic_bike_marker;
	}
}
