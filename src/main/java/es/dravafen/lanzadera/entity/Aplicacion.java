/*
 * Extends Opcion with a description, a second description field, a numeric id, a package name and
 * an installed flag. It inherits Opcion's name, icon, URL and orden, so a list of Aplicacion sorts
 * by orden through Opcion.compareTo.
 */
package es.dravafen.lanzadera.entity;

import java.io.Serializable;

public class Aplicacion extends Opcion implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Protected rather than private, so subclasses in the package can assign these fields
     * directly.
     */
    protected String descripcion;
    protected String descripcionVa;
    protected Long idAplicacion;
    /**
     * Starts false and changes only through setInstalada.
     */
    protected boolean instalada = false;
    protected String packageName;

    public String getDescripcion() {
        return descripcion;
    }

    public String getDescripcionVa() {
        return descripcionVa;
    }

    public Long getIdAplicacion() {
        return idAplicacion;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isInstalada() {
        return instalada;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setDescripcionVa(String descripcionVa) {
        this.descripcionVa = descripcionVa;
    }

    public void setIdAplicacion(Long idAplicacion) {
        this.idAplicacion = idAplicacion;
    }

    public void setInstalada(boolean instalada) {
        this.instalada = instalada;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
