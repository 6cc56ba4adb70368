/*
 * Holds one transport result parsed by Gson. Several values have two alternative JSON keys, and
 * the getters choose between them: title over titulo, and latDestino/lonDestino over lat/lon. A
 * map point, a list of actions and a numeric value can also be set after parsing.
 */
package es.dravafen.lanzadera.types;

import com.google.gson.annotations.SerializedName;

import es.dravafen.lanzadera.entity.Accion;

import java.util.List;

public class Transporte {

    public com.esri.arcgisruntime.geometry.Point getPoint() {
        return point;
    }

    public void setPoint(com.esri.arcgisruntime.geometry.Point point) {
        this.point = point;
    }

    private com.esri.arcgisruntime.geometry.Point point;

    public List<Accion> getActions() {
        return actions;
    }

    /**
     * A null value, whether the key was missing or a string failed to parse, reads as 0.0.
     */
    public Float getSpetialValue() {
        if (spetialValue != null) {
            return spetialValue;
        } else {
            return 0.0F;
        }
    }

    public void setSpetialValue(Float spetialValue) {
        this.spetialValue = spetialValue;
    }

    /**
     * Removes spaces before parsing, e.g. "1 234.5" becomes 1234.5; for a null or non-numeric
     * string the exception is swallowed and the previous value stays.
     */
    public void setSpetialValue(String spetialValue) {
        try {
            this.spetialValue = Float.parseFloat(spetialValue.replace(" ", ""));
        }catch (Exception e){

        }
    }

    @SerializedName("spetialValue")
    private Float spetialValue;

    @SerializedName("actions")
    private List<Accion> actions;

    @SerializedName("mensaje")
    private String mensaje;
    @SerializedName("latDestino")
    private double latitud = -1;
    @SerializedName("lonDestino")
    private double longitude = -1;
    @SerializedName("distancia")
    private float distancia;
    @SerializedName("titulo")
    private String titulo;
    @SerializedName("title")
    private String title;
    @SerializedName("bbox")
    private String bbox;
    @SerializedName("line2")
    private String line2;
    @SerializedName("distance")
    private float distance = -1;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lon")
    private double lon;

    /**
     * Returns distancia, which is 0 when the JSON lacks that key, unless setDistancia overrides
     * it.
     */
    public float getDistance() {
        return distancia;
    }

    // Coordinates arrive scaled by 10^6; -1 marks an unset destination
    public double getLatitud() {
        // E.g. latDestino 39470000 gives 39.47; when latDestino is absent, lat is used and divided
        // the same way, so a missing lat gives 0.0.
        return (latitud != -1) ? latitud / Math.pow(10, 6) : lat / Math.pow(10, 6);
    }

    public double getLongitude() {
        return (longitude != -1) ? longitude / Math.pow(10, 6) : lon / Math.pow(10, 6);
    }

    public String getBbox() {
        return bbox;
    }

    public String getLine2() {
        return line2;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getTitle() {
        // Returns title when present, otherwise titulo, and null when both are absent.
        return title != null ? title : titulo;
    }

    @Override
    public String toString() {
        return "Transporte{" +
                "latitud=" + latitud +
                ", longitude=" + longitude +
                ", distancia=" + distancia +
                ", titulo='" + titulo + '\'' +
                ", mensaje='" + mensaje + '\'' +
                '}';
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public void setDistancia(float distancia) {
        this.distancia = distancia;
    }

    /**
     * The argument goes into mensaje, not titulo, so getMensaje and toString show it while
     * getTitle returns null.
     */
    public Transporte(String titulo) {
        this.mensaje = titulo;
    }

    /** For Gson, so that the -1 defaults of latDestino, lonDestino and distance hold. */
    public Transporte() {
    }

    public void setActions(List<Accion> actions) {
        this.actions = actions;
    }
}
