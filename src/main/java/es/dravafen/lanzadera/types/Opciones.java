/*
 * Holds one option label in three language variants (a default form plus ES and VA) together with
 * a check flag. The constructor sets only the labels, so check is false until setCheck is called.
 */
package es.dravafen.lanzadera.types;

import java.io.Serializable;

public class Opciones implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A primitive boolean, so unlike the labels it is never null.
     */
    private boolean check;
    private String opciones;
    private String opcionesES;
    private String opcionesVA;


    public Opciones(String Opcion, String OpcionES, String OpcionVA) {
        this.opciones = Opcion;
        this.opcionesES = OpcionES;
        this.opcionesVA = OpcionVA;

    }

    public String getOpciones() {
        return opciones;
    }

    public String getOpcionesES() {
        return opcionesES;
    }

    public String getOpcionesVA() {
        return opcionesVA;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setOpciones(String opciones) {
        this.opciones = opciones;
    }

    public void setOpcionesES(String opcionesES) {
        this.opcionesES = opcionesES;
    }

    public void setOpcionesVA(String opcionesVA) {
        this.opcionesVA = opcionesVA;
    }
}
