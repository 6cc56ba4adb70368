/*
 * Holds one feed item's title, link, description and category, each fixed by the constructor and
 * read back through its getter.
 */
package es.dravafen.lanzadera.types;

/** One item of a municipal RSS feed. */
public class RssMunicipal {

    private final String title;
    private final String link;
    private final String description;
    private final String category;

    public RssMunicipal(String title, String link, String description, String category) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }
}
