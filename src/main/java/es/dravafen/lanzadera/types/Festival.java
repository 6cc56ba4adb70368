/*
 * Holds one festival entry with a title, link and description, each in two language variants, plus
 * an image reference; Gson fills the fields from the JSON keys named in the SerializedName
 * annotations, and the getters only read them back.
 */
package es.dravafen.lanzadera.types;

import com.google.gson.annotations.SerializedName;

public class Festival {
    /**
     * Each Es field has a Va counterpart, and callers choose which language to read by picking the
     * getter.
     */
    @SerializedName("tituloEs")
    private String titleEs;
    @SerializedName("tituloVa")
    private String titleVa;
    @SerializedName("enlaceEs")
    private String linkEs;
    @SerializedName("enlaceVa")
    private String linkVa;
    @SerializedName("descripcionEs")
    private String descriptionEs;
    @SerializedName("descripcionVa")
    private String descriptionVa;
    @SerializedName("imagen")
    private String image;

    /**
     * Takes the seven values in field order; nothing is checked, so any of them may be null.
     */
    public Festival(String titleEs, String titleVa, String linkEs, String linkVa, String descriptionEs, String descriptionVa, String image) {
        this.titleEs = titleEs;
        this.titleVa = titleVa;
        this.linkEs = linkEs;
        this.linkVa = linkVa;
        this.descriptionEs = descriptionEs;
        this.descriptionVa = descriptionVa;
        this.image = image;
    }

    public String getDescriptionEs() {
        return descriptionEs;
    }

    public String getDescriptionVa() {
        return descriptionVa;
    }

    public String getImage() {
        return image;
    }

    public String getLinkEs() {
        return linkEs;
    }

    public String getLinkVa() {
        return linkVa;
    }

    public String getTitleEs() {
        return titleEs;
    }

    public String getTitleVa() {
        return titleVa;
    }
}
