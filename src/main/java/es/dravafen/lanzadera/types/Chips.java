package es.dravafen.lanzadera.types;

/** A filter chip of an agenda: its label, the filter it applies and whether it is on. */
public class Chips {

    private final String name;
    private final String filter;
    private boolean active = true;

    public Chips(String name, String filter) {
        this.name = name;
        this.filter = filter;
    }

    public String getName() {
        return name;
    }

    public String getFilter() {
        return filter;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
