/*
 * Plain holder for two string values, digitos and nia; unlike its sibling entities it is not
 * Serializable.
 */
package es.dravafen.lanzadera.entity;

public class EmivasaSuscripcion {

    private String digitos;
    private String nia;

    public String getDigitos() {
        return digitos;
    }

    public String getNia() {
        return nia;
    }
    
    public void setDigitos(String digitos) {
        this.digitos = digitos;
    }

    public void setNia(String nia) {
        this.nia = nia;
    }

}
