/*
 * Serializable point of interest on a map. It holds a title, text, image reference, integer
 * lat/lon, distance, type, a tipoFalla string and a list of Accion entries for what can be done
 * with the point. The decoded Bitmap and the mapping library's Point are transient. They exist
 * only in memory and must be set again after the object is deserialized.
 */
package es.dravafen.lanzadera.entity;

import android.graphics.Bitmap;

import com.esri.arcgisruntime.geometry.Point;

import java.io.Serializable;
import java.util.List;

public class PuntoInteres implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each Accion here is itself Serializable, so the list travels with the point when it is
     * serialized.
     */
    private List<Accion> acciones;
    private Integer distancia;
    /**
     * Transient: a deserialized copy has a null icon until setIcon is called again.
     */
    private transient Bitmap icon;
    private String imagen;
    private Integer lat;
    private Integer lon;
    /**
     * Transient like icon; the library Point does not need to be Serializable because it is
     * skipped, and comes back null after deserialization.
     */
    private transient Point point;
    private String texto;
    private Integer tipo;
    /**
     * Defaults to "p" when never set.
     */
    private String tipoFalla = "p";
    private String titulo;

    public List<Accion> getAcciones() {
        return acciones;
    }

    public Integer getDistancia() {
        return distancia;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getImagen() {
        return imagen;
    }

    public Integer getLat() {
        return lat;
    }

    public Integer getLon() {
        return lon;
    }

    public Point getPoint() {
        return point;
    }

    public String getTexto() {
        return texto;
    }

    public Integer getTipo() {
        return tipo;
    }

    public String getTipoFalla() {
        return tipoFalla;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setAcciones(List<Accion> acciones) {
        this.acciones = acciones;
    }

    public void setDistancia(Integer distancia) {
        this.distancia = distancia;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public void setLat(Integer lat) {
        this.lat = lat;
    }

    public void setLon(Integer lon) {
        this.lon = lon;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public void setTipoFalla(String tipoFalla) {
        this.tipoFalla = tipoFalla;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
