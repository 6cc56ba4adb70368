/*
 * A proximity notification for the "wifi" service path, drawn with the wifi marker; language is
 * its only constructor input.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;

public class NotificacionGpsWifi extends NotificacionGps {

	private static final long serialVersionUID = 1L;

	public NotificacionGpsWifi(String lang) {
		super();
		this.lang = lang;
	}

	@Override
	public String getServicio() {
		return "wifi";
	}

	@Override
	public int getDrawableInt() {
		return R.drawable.ic_wifi_marker;
	}
}
