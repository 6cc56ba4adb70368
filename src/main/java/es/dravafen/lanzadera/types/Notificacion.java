/*
 * Models a notification with a title, message, URL and image in three language sets (plain, Va,
 * En), plus a date, a channel and an optional POI. It is built either empty, dated with the
 * current time, or from a JSON object that must carry every field except the POI. The setters then
 * let callers change any field. The POI is never read from JSON and is set only through setPoi.
 */
package es.dravafen.lanzadera.types;

import es.dravafen.lanzadera.types.db.PoiDB;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Notificacion implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0, so a notification built with the no-argument constructor has an id before any
     * setter runs; the JSON constructor overwrites it.
     */
    private Long idNotificacion = 0L;
    private String titulo;
    private String mensaje;
    private String url;
    private String imagen;
    private String tituloVa;
    private String mensajeVa;
    private String urlVa;
    private String imagenVa;
    private String tituloEn;
    private String mensajeEn;
    private String urlEn;
    private String imagenEn;
    private Date fecha;
    private Canal canal;
    private PoiDB poi;

    public Notificacion() {
        // Only this constructor stamps the current time; canal, poi and every text field stay null
        // until set.
        fecha = new Date();
    }

    /**
     * Each lookup throws JSONException when its key is missing, so an incomplete payload fails the
     * whole construction instead of leaving some fields null.
     */
    public Notificacion(JSONObject json) throws JSONException {
        this.idNotificacion = json.getLong("idNotificacion");
        this.titulo = json.getString("titulo");
        this.mensaje = json.getString("mensaje");
        this.url = json.getString("url");
        this.imagen = json.getString("imagen");
        this.tituloVa = json.getString("tituloVa");
        this.mensajeVa = json.getString("mensajeVa");
        this.urlVa = json.getString("urlVa");
        this.imagenVa = json.getString("imagenVa");
        this.tituloEn = json.getString("tituloEn");
        this.mensajeEn = json.getString("mensajeEn");
        this.urlEn = json.getString("urlEn");
        this.imagenEn = json.getString("imagenEn");
        // Read as milliseconds since the epoch, which is what Date(long) expects; e.g. 0 gives the
        // epoch itself.
        this.fecha = new Date(json.getLong("fecha"));
        // canal must be a nested JSON object, and Canal parses it in its own constructor.
        this.canal = new Canal(json.getJSONObject("canal"));
    }

    public Canal getCanal() {
        return canal;
    }

    public Date getFecha() {
        return fecha;
    }

    public Long getIdNotificacion() {
        return idNotificacion;
    }

    public String getImagen() {
        return imagen;
    }

    public String getImagenEn() {
        return imagenEn;
    }

    public String getImagenVa() {
        return imagenVa;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getMensajeEn() {
        return mensajeEn;
    }

    public String getMensajeVa() {
        return mensajeVa;
    }

    /**
     * Null for every instance built from JSON until setPoi is called.
     */
    public PoiDB getPoi() {
        return poi;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getTituloEn() {
        return tituloEn;
    }

    public String getTituloVa() {
        return tituloVa;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlEn() {
        return urlEn;
    }

    public String getUrlVa() {
        return urlVa;
    }

    public void setCanal(Canal canal) {
        this.canal = canal;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public void setIdNotificacion(Long idNotificacion) {
        this.idNotificacion = idNotificacion;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public void setImagenEn(String imagenEn) {
        this.imagenEn = imagenEn;
    }

    public void setImagenVa(String imagenVa) {
        this.imagenVa = imagenVa;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public void setMensajeEn(String mensajeEn) {
        this.mensajeEn = mensajeEn;
    }

    public void setMensajeVa(String mensajeVa) {
        this.mensajeVa = mensajeVa;
    }

    public void setPoi(PoiDB poi) {
        this.poi = poi;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setTituloEn(String tituloEn) {
        this.tituloEn = tituloEn;
    }

    public void setTituloVa(String tituloVa) {
        this.tituloVa = tituloVa;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlEn(String urlEn) {
        this.urlEn = urlEn;
    }

    public void setUrlVa(String urlVa) {
        this.urlVa = urlVa;
    }
}
