/*
 * Display entry for a category whose id, name and colour are fixed at construction. Which of icon
 * resource, icon colour, URL, icon URL and summary get set depends on which of the four
 * constructors is used. Three constructors take an int icon and a colour; the fourth takes an icon
 * URL and a summary and assigns R.color.colorPrimary as the colour. Only etiquetas can change
 * after construction.
 */
package es.dravafen.lanzadera.types;

import es.dravafen.lanzadera.R;

public class Categorias
{
    /**
     * These final fields are set by every constructor; the non-final ones keep 0 or null when a
     * constructor leaves them out.
     */
    private final int categoriaColor;
    private final String categoriaName;
    private final int categoriaID;
    /**
     * Left at 0 by the constructor that takes an icon URL.
     */
    private int categoriaIconM;
    private String categoriaURL;
    private String categoriaIconURL;
    private String categoriaSummary;
    /**
     * Stays 0 unless a constructor that takes categoriaIconColor is used.
     */
    private int categoriaIconColor;
    private String etiquetas;

    /**
     * Leaves categoriaIconColor at 0, and categoriaURL, categoriaIconURL and categoriaSummary
     * null.
     */
    public Categorias(int categoriaID, int categoriaIconM, String categoriaName,
                      int categoriaColor)
    {
        this.categoriaID = categoriaID;
        this.categoriaName = categoriaName;
        this.categoriaColor = categoriaColor;
        this.categoriaIconM = categoriaIconM;
    }

    public Categorias(int categoriaID, int categoriaIconM, String categoriaName,
                      int categoriaColor, int categoriaIconColor)
    {
        this.categoriaID = categoriaID;
        this.categoriaName = categoriaName;
        this.categoriaColor = categoriaColor;
        this.categoriaIconM = categoriaIconM;
        this.categoriaIconColor = categoriaIconColor;
    }

    /**
     * Same as the previous constructor plus categoriaURL; categoriaSummary and categoriaIconURL
     * stay null.
     */
    public Categorias(int categoriaID, int categoriaIconM, String categoriaName, int categoriaColor,
                      int categoriaIconColor, String categoriaURL)
    {
        this.categoriaID = categoriaID;
        this.categoriaName = categoriaName;
        this.categoriaColor = categoriaColor;
        this.categoriaIconM = categoriaIconM;
        this.categoriaIconColor = categoriaIconColor;
        this.categoriaURL = categoriaURL;
    }

    /**
     * The argument order differs from the other constructors: the icon URL comes second and the
     * link URL last. Here categoriaColor holds the resource id R.color.colorPrimary, and
     * categoriaIconM and categoriaIconColor stay 0.
     */
    public Categorias(int categoriaID, String categoriaIconURL, String categoriaName,
                      String categoriaSummary, String categoriaURL)
    {
        this.categoriaID = categoriaID;
        this.categoriaURL = categoriaURL;
        this.categoriaName = categoriaName;
        this.categoriaColor = R.color.colorPrimary;
        this.categoriaSummary = categoriaSummary;
        this.categoriaIconURL = categoriaIconURL;
    }

    public int getCategoriaColor()
    {
        return categoriaColor;
    }

    public int getCategoriaID()
    {
        return categoriaID;
    }

    public int getCategoriaIconColor()
    {
        return categoriaIconColor;
    }

    public int getCategoriaIconM()
    {
        return categoriaIconM;
    }

    public String getCategoriaIconURL()
    {
        return categoriaIconURL;
    }

    public String getCategoriaName()
    {
        return categoriaName;
    }

    public String getCategoriaSummary()
    {
        return categoriaSummary;
    }

    public String getCategoriaURL()
    {
        return categoriaURL;
    }

    /**
     * The only field that can change after construction; it is null until setEtiquetas is called.
     */
    public String getEtiquetas() {
        return etiquetas;
    }

    public void setEtiquetas(String etiquetas) {
        this.etiquetas = etiquetas;
    }

    @Override
    public String toString()
    {
        return "Categorias{" + "categoriaID=" + categoriaID + ", categoriaIconM=" + categoriaIconM +
                ", categoriaColor=" + categoriaColor + ", categoriaURL='" + categoriaURL + '\'' +
                ", categoriaName='" + categoriaName + '\'' +
                ", categoriaSummary='" + categoriaSummary + '\'' +
                ", categoriaIconURL='" + categoriaIconURL + '\'' +
                ", categoriaIconColor=" + categoriaIconColor +
                ", etiquetas=" + etiquetas +
                '}';
    }
}
