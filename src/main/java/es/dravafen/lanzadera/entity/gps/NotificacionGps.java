/*
 * Base for location notifications, each tied to a service key that subclasses supply. parse fills
 * titulo and mensaje from JSON given either as one object or as an array whose first element is
 * used. Identity rests on the message text alone, ignoring case. getUrl builds a request path from
 * the service key and an optional point.
 */
package es.dravafen.lanzadera.entity.gps;

import android.content.Context;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.types.Point;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificacionGps implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String lang;
    protected String mensaje;
    protected String titulo;

    /**
     * Tries an array first; if that fails it logs the stack trace and parses the same text as a
     * single object. An empty array makes getJSONObject(0) throw JSONException, and text that is
     * neither form throws from new JSONObject.
     */
    public void parse(String buffer) throws JSONException {
        JSONArray json = null;
        try {
            json = new JSONArray(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            JSONObject jsonobject = json.getJSONObject(0);
            parse(jsonobject);
        } else {
            JSONObject jsonobject = new JSONObject(buffer);
            parse(jsonobject);
        }
    }

    /**
     * getString throws JSONException when "titulo" or "mensaje" is missing, so both keys are
     * required.
     */
    public void parse(JSONObject jsonobject) throws JSONException {
        this.titulo = jsonobject.getString("titulo");
        this.mensaje = jsonobject.getString("mensaje");
    }

    /**
     * Compares only mensaje, ignoring case and titulo. Two different subclasses with the same
     * message are equal. The other object's mensaje must be non-null, since equalsIgnoreCase is
     * called on it.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof NotificacionGps)){
            return false;
        }

        NotificacionGps notificacionGps = (NotificacionGps) object;
        return notificacionGps.getMensaje().equalsIgnoreCase(this.mensaje);
    }

    /**
     * Folds each char through toUpperCase then toLowerCase before the usual 31*h step. Messages
     * that differ only in case, as equals allows, therefore get the same hash.
     */
    @Override
    public int hashCode() {
        if (mensaje == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < mensaje.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(mensaje.charAt(i)));
        }
        return h;
    }

    public int getDrawableInt() {
        return R.drawable.ic_marker;
    }

    public String getMensaje() {
        return mensaje;
    }

    public abstract String getServicio();

    public String getTitulo() {
        return titulo;
    }

    public String getTituloActivity(Context context) {
        return null;
    }

    /**
     * With a point, appends the service key, then getY and getX, each scaled by 1E6 and cut to
     * int. For example, 39.47 becomes 39470000 and -0.376 becomes -376000. Without a point, only
     * the service key is appended.
     */
    public String getUrl(Point latLon) {
        if (latLon != null) {
            return "https://mapas.dravafen.es/lanzadera/gps/" + this.getServicio() + "/" + ((int)(latLon.getY() * 1E6)) + "/" + ((int)(latLon.getX() * 1E6));
        } else {
            return "https://mapas.dravafen.es/lanzadera/gps/" + this.getServicio();
        }
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
