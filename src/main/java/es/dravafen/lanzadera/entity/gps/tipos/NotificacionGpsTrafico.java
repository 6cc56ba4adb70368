/*
 * A traffic proximity notification under the service path "trafico" that also keeps an optional
 * bbox string read from the JSON.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import es.dravafen.lanzadera.entity.gps.NotificacionGps;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificacionGpsTrafico extends NotificacionGps {

	private static final long serialVersionUID = 1L;

	private String bbox;

	public NotificacionGpsTrafico(String lang) {
		super();
		this.lang = lang;
	}

	public String getBBox() {
		return bbox;
	}

	@Override
	public void parse(JSONObject jsonObject) throws JSONException {
		super.parse(jsonObject);
		// A missing or JSON-null bbox leaves the field unchanged, which is null on a fresh
		// instance.
		if(jsonObject.has("bbox") && !jsonObject.isNull("bbox")) {
			bbox = jsonObject.getString("bbox");
		}
	}

	@Override
	public String getServicio() {
		return "trafico";
	}
}
