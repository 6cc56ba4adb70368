/*
 * Serializable menu entry with class name, icon, name, URL and a sort position. It is comparable
 * by that position alone.
 */
package es.dravafen.lanzadera.entity;

import java.io.Serializable;

public class Opcion implements Serializable,Comparable<Opcion>{

    private static final long serialVersionUID = 1L;

    private String className;
    private String icono;
    protected String nombre;
    /**
     * Entries that never call setOrden share 100, so they tie with each other in sorting.
     */
    private Long orden = 100L;
    protected String url;

    /**
     * Same instance gives 0 at once; otherwise orden values compare ascending, so orden 5 sorts
     * before the default 100. A null orden on either side throws NullPointerException.
     */
    @Override
    public int compareTo(Opcion another) {
        if (this == another) return 0;

        return this.orden.compareTo(another.orden);
    }

    public String getClassName() {
        return className;
    }

    public String getIcono() {
        return icono;
    }

    public String getNombre() {
        return nombre;
    }

    public Long getOrden() {
        return orden;
    }

    public String getUrl() {
        return url;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setOrden(Long orden) {
        this.orden = orden;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
