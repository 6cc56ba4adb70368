/*
 * Serializable filter option with two name strings, a Long value and a check flag that records
 * whether the option is selected.
 */
package es.dravafen.lanzadera.entity;

import java.io.Serializable;

public class PuntoInteresOpciones  implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts false, so new options are unselected until setCheck(true).
     */
    private boolean check;
    private String nom;
    private String nombre;
    private Long valor;

    public String getNom() {
        return nom;
    }

    public String getNombre() {
        return nombre;
    }

    public Long getValor() {
        return valor;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setValor(Long valor) {
        this.valor = valor;
    }
}
