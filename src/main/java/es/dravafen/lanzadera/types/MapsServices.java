/*
 * Holds service settings that Gson reads from JSON keys, with plain getters plus two derived
 * values. One is the fixed layer list built from base and extra; the other is a service name that
 * reduces any alias containing trafico to that word.
 */
package es.dravafen.lanzadera.types;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MapsServices implements Serializable {
    @SerializedName("alias")
    private String alias;
    @SerializedName("base")
    private String base;
    @SerializedName("descriptionVa")
    private String descriptionVa;
    @SerializedName("description")
    private String description;
    @SerializedName("opcionales")
    private String opcionales;
    @SerializedName("extra")
    private String extra;
    @SerializedName("opcionalesEs")
    private String opcionalesEs;
    @SerializedName("opcionalesVa")
    private String opcionalesVa;

    public String getAlias() {
        return alias;
    }

    public String getBase() {
        return base;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionVa() {
        return descriptionVa;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Appends extra after a comma only when it is non-empty, e.g. base "a" with extra "b" gives
     * "a,b", and with extra "" or null gives "a"; a null base prints as "null".
     */
    public String getLayersFijos() {
        return base + (extra != null && extra.length() > 0 ? "," + extra : "");
    }

    public String getOpcionales() {
        return opcionales;
    }

    public String getOpcionalesEs() {
        return opcionalesEs;
    }

    public String getOpcionalesVa() {
        return opcionalesVa;
    }

    /**
     * alias must be non-null; e.g. "trafico2" returns "trafico" and "bus" returns "bus".
     */
    public String getServicio() {
        return alias.contains("trafico") ? "trafico" : alias;
    }
}
