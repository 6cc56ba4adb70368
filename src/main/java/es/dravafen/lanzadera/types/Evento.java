/*
 * Mutable model of one event: tipo, lugar and titulo strings, two separate Date values for start
 * date and start time, a Point location and an informacion text. expand is a boolean flag with its
 * own getter and setter that starts as false. No field is checked or filled by the class itself.
 */
package es.dravafen.lanzadera.types;

import java.util.Date;

public class Evento {

    private String tipo;
    private String lugar;
    private String titulo;
    /**
     * The only primitive field, so unlike the others it is never null; it starts as false.
     */
    private boolean expand;
    private Date horaInicio;
    private Date fechaInicio;
    private Point localizacion;
    private String informacion;

    public Date getFechaInicio() {
        return fechaInicio;
    }

    public Date getHoraInicio() {
        return horaInicio;
    }

    public String getInformacion() {
        return informacion;
    }

    public Point getLocalizacion() {
        return localizacion;
    }

    public String getLugar() {
        return lugar;
    }

    public String getTipo() {
        return tipo;
    }

    public String getTitulo() {
        return titulo;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * Stores the Date reference as given, so later changes the caller makes to that Date object
     * show through here; the same holds for horaInicio.
     */
    public void setFechaInicio(Date fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public void setHoraInicio(Date horaInicio) {
        this.horaInicio = horaInicio;
    }

    public void setInformacion(String informacion) {
        this.informacion = informacion;
    }

    public void setLocalizacion(Point localizacion) {
        this.localizacion = localizacion;
    }

    public void setLugar(String lugar) {
        this.lugar = lugar;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    /**
     * Prints the Date fields with Date.toString and localizacion with Point's toString; null
     * fields appear as "null".
     */
    @Override
    public String toString() {
        return "Evento{" +
                "tipo='" + tipo + '\'' +
                ", lugar='" + lugar + '\'' +
                ", titulo='" + titulo + '\'' +
                ", expand=" + expand +
                ", horaInicio=" + horaInicio +
                ", fechaInicio=" + fechaInicio +
                ", localizacion=" + localizacion +
                ", informacion='" + informacion + '\'' +
                '}';
    }
}
