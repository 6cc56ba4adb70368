/*
 * Holds one record that Gson fills from JSON keys matching the field names, with every value,
 * coordinates and date included, kept as a String. Fields are set only by the constructor or by
 * Gson, and the class has no setters. Callers read values through the getters, and toString
 * renders all fields for logging.
 */
package es.dravafen.lanzadera.types;

import com.google.gson.annotations.SerializedName;

public class IncidenciaResponse {
    @SerializedName("id")
    private String id;
    @SerializedName("direccion")
    private String direccion;
    @SerializedName("descripcion")
    private String descripcion;
    @SerializedName("fecha")
    private String fecha;
    @SerializedName("latitud")
    private String latitud;
    @SerializedName("longitud")
    private String longitud;
    @SerializedName("codigoAyto")
    private String codigoAyto;
    @SerializedName("estadoAyto")
    private String estadoAyto;
    @SerializedName("estado")
    private String estado;

    public IncidenciaResponse(String id, String direccion, String descripcion, String fecha,
                              String latitud, String longitud, String codigoAyto,
                              String estadoAyto, String estado) {
        this.id = id;
        this.direccion = direccion;
        this.descripcion = descripcion;
        this.fecha = fecha;
        // Latitude and longitude stay as text, so callers must parse them, and a null or
        // non-numeric value only fails at that point.
        this.latitud = latitud;
        this.longitud = longitud;
        this.codigoAyto = codigoAyto;
        this.estadoAyto = estadoAyto;
        this.estado = estado;
    }

    public String getCodigoAyto() {
        return codigoAyto;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getEstado() {
        return estado;
    }

    public String getEstadoAyto() {
        return estadoAyto;
    }

    public String getFecha() {
        return fecha;
    }

    public String getId() {
        return id;
    }

    public String getLatitud() {
        return latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    /**
     * Joins all nine fields in declaration order, each inside single quotes; a null field prints
     * as the word null, e.g. id='null'.
     */
    @Override
    public String toString() {
        return

            "IncidenciaResponse{" +
                    "id='" + id + '\'' +
                    ", direccion='" + direccion + '\'' +
                    ", descripcion='" + descripcion + '\'' +
                    ", fecha='" + fecha + '\'' +
                    ", latitud='" + latitud + '\'' +
                    ", longitud='" + longitud + '\'' +
                    ", codigoAyto='" + codigoAyto + '\'' +
                    ", estadoAyto='" + estadoAyto + '\'' +
                    ", estado='" + estado + '\'' +
                    '}';
    }
}
