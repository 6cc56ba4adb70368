/*
 * A proximity notification for the service path "sanidad/" plus the constructor's type. It is
 * shown with a hospital marker and a screen title built from three parts.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;

public class NotificacionGpsSanidadIcv extends NotificacionGps {

	private static final long serialVersionUID = 1L;

	private final String tipo;

	public NotificacionGpsSanidadIcv(String lang, String tipo) {
		super();
		this.lang = lang;
		this.tipo = tipo;
	}

	@Override
	public String getServicio() {
		return "sanidad/" + tipo;
	}

	@Override
	public String getMensaje() {
		return mensaje;
	}

	@Override
	public String getTituloActivity(Context context) {
		// Drops titulo's first nine characters, so a 12-character title keeps its last three; a
		// title under nine characters throws StringIndexOutOfBoundsException.
		return context.getString(R.string.cerca_sanidad) + ":" + titulo.substring(9) + "\n" + context.getString(R.string.sanidad_atribucion);
	}

	@Override
	public int getDrawableInt() {
		return R.drawable.ic_hospital_marker;
	}
}
