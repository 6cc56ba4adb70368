/*
 * Describes an external app with a name, two descriptions, an icon URL, a package name and a class
 * name, all read by Gson and exposed through getters only. It also holds an AppState that callers
 * set and read through setSTATE and getSTATE.
 */
package es.dravafen.lanzadera.types;

import com.google.gson.annotations.SerializedName;

public class ThirdApps {

    private AppState STATE;

    public void setSTATE(AppState STATE) {
        this.STATE = STATE;
    }

    public AppState getSTATE() {
        return STATE;
    }


    public String getClassName() {
        return className;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDescripcionVa() {
        return descripcionVa;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNombre() {
        return nombre;
    }

    public String getPackageName() {
        return packageName;
    }


    @SerializedName("nombre")
    private String nombre;
    @SerializedName("descripcion")
    private String descripcion;
    @SerializedName("descripcionVa")
    private String descripcionVa;
    /**
     * The JSON key icono fills iconUrl.
     */
    @SerializedName("icono")
    private String iconUrl;
    /**
     * packageName and className are returned as stored, with no check that they exist on the
     * device.
     */
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("className")
    private String className;

}
