/*
 * Carries an id, a name and a URL as Strings. Gson fills them through the SerializedName keys, or
 * the constructor sets them, and the setters can change them later with no validation.
 */
package es.dravafen.lanzadera.types;

import com.google.gson.annotations.SerializedName;

public class ItinerarioResponse {
    @SerializedName("id")
    private String id;
    @SerializedName("procesion")
    private String procesion;
    @SerializedName("urlProcesion")
    private String urlProcesion;

    public ItinerarioResponse(String id, String procesion, String urlProcesion) {
        this.id = id;
        this.procesion = procesion;
        this.urlProcesion = urlProcesion;
    }

    public String getId() {
        return id;
    }

    public String getProcesion() {
        return procesion;
    }

    /**
     * Returned as stored; nothing checks that it is well formed or non-null.
     */
    public String getUrlProcesion() {
        return urlProcesion;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProcesion(String procesion) {
        this.procesion = procesion;
    }

    public void setUrlProcesion(String urlProcesion) {
        this.urlProcesion = urlProcesion;
    }
}
