/*
 * Mutable holder for one line value plus six URL strings for its buses, paradas, rutas, the
 * sentidos of rutas and trayectos, and trayectos. The fields are package-private, so code in this
 * package can read and write them directly, bypassing the getters and setters.
 */
package es.dravafen.lanzadera.types;

/**
 * Línea de la Empresa Municipal de Transportes.
 */
public class EMTLine {

    /**
     * No field has an initial value: each stays null until set, and nothing checks the content of
     * the URL strings.
     */
    String linea;

    String urlBuses;

    String urlParadas;

    String urlRutas;

    String urlSentidosRutas;

    String urlSentidosTrayectos;

    String urlTrayectos;

    public String getLinea() {
        return linea;
    }

    public String getUrlBuses() {
        return urlBuses;
    }

    public String getUrlParadas() {
        return urlParadas;
    }

    public String getUrlRutas() {
        return urlRutas;
    }

    public String getUrlSentidosRutas() {
        return urlSentidosRutas;
    }

    public String getUrlSentidosTrayectos() {
        return urlSentidosTrayectos;
    }

    public String getUrlTrayectos() {
        return urlTrayectos;
    }

    public void setLinea(String linea) {
        this.linea = linea;
    }

    public void setUrlBuses(String urlBuses) {
        this.urlBuses = urlBuses;
    }

    public void setUrlParadas(String urlParadas) {
        this.urlParadas = urlParadas;
    }

    public void setUrlRutas(String urlRutas) {
        this.urlRutas = urlRutas;
    }

    public void setUrlSentidosRutas(String urlSentidosRutas) {
        this.urlSentidosRutas = urlSentidosRutas;
    }

    public void setUrlSentidosTrayectos(String urlSentidosTrayectos) {
        this.urlSentidosTrayectos = urlSentidosTrayectos;
    }

    public void setUrlTrayectos(String urlTrayectos) {
        this.urlTrayectos = urlTrayectos;
    }

}
