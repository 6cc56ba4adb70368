/*
 * Serializable bean for one action: name, method, string parameters, type string, URI and an
 * integer activity kind. The int constants are the codes for the activity kind. The one-argument
 * constructor builds a preset action from a URI alone.
 */
package es.dravafen.lanzadera.entity;

import java.io.Serializable;
import java.util.List;

public class Accion implements Serializable {
    /**
     * Codes stored in tipoActividad; the one-argument constructor uses GUIDE.
     */
    public static final int WEB = 1;
    public static final int AUDIO = 2;
    public static final int VIDEO = 3;
    public static final int PHONE = 4;
    public static final int EXTERNAL = 5;
    public static final int INTERNAL = 6;
    public static final int GUIDE = 7;

    private static final long serialVersionUID = 1L;

    private String metodo;
    private String nombre;
    private List<String> params;
    private String tipo;
    private String uri;
    private Integer tipoActividad;

    public Accion() {
    }

    /**
     * Sets nombre to the fixed key "como_llegar" and tipoActividad to GUIDE (7). metodo and params
     * are set to null, and tipo is left null.
     */
    public Accion(String uri) {
        this.uri = uri;
        this.metodo = null;
        this.params = null;
        this.nombre = "como_llegar";
        this.tipoActividad = GUIDE;
    }

    public String getMetodo() {
        return metodo;
    }

    public String getNombre() {
        return nombre;
    }

    public List<String> getParams() {
        return params;
    }

    public String getTipo() {
        return tipo;
    }

    /**
     * Unboxes the Integer field, so it throws NullPointerException if tipoActividad was never set,
     * as after the no-argument constructor.
     */
    public int getTipoActividad() {
        return tipoActividad;
    }

    public String getUri() {
        return uri;
    }

    public void setMetodo(String metodo) {
        this.metodo = metodo;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setTipoActividad(Integer tipoActividad) {
        this.tipoActividad = tipoActividad;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

}
