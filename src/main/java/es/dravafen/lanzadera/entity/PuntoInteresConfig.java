/*
 * Serializable settings for one kind of point of interest: a service key, two name strings, an int
 * icon and color, a label string and a list of PuntoInteresOpciones filters. toString prints every
 * field, which helps when logging a loaded configuration.
 */
package es.dravafen.lanzadera.entity;

import java.io.Serializable;
import java.util.List;

public class PuntoInteresConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Plain ints, so color and icon read as 0 until their setters run.
     */
    private int color;
    /**
     * Default label "punto interes" holds until setEtiquetas replaces it.
     */
    private String etiquetas="punto interes";
    /**
     * May stay null when no filters were set; toString then prints "null" for it.
     */
    private List<PuntoInteresOpciones> filtros;
    private int icon;
    private String nom;
    private String nombre;
    private String servicio;

    public int getColor() {
        return color;
    }

    public String getEtiquetas() {
        return etiquetas;
    }

    public List<PuntoInteresOpciones> getFiltros() {
        return filtros;
    }

    public int getIcon() {
        return icon;
    }

    public String getNom() {
        return nom;
    }

    public String getNombre() {
        return nombre;
    }

    public String getServicio() {
        return servicio;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEtiquetas(String etiquetas) {
        this.etiquetas = etiquetas;
    }

    public void setFiltros(List<PuntoInteresOpciones> filtros) {
        this.filtros = filtros;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setServicio(String servicio) {
        this.servicio = servicio;
    }

    /**
     * filtros prints through the list's own toString. PuntoInteresOpciones has no toString
     * override, so each element shows the default class name and hash.
     */
    @Override
    public String toString() {
        return "PuntoInteresConfig{" +
                "servicio='" + servicio + '\'' +
                ", nombre='" + nombre + '\'' +
                ", nom='" + nom + '\'' +
                ", filtros=" + filtros +
                ", icon=" + icon +
                ", color=" + color +
                ", etiquetas=" + etiquetas +
                '}';
    }
}
