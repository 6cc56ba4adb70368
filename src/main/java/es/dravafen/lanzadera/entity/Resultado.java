package es.dravafen.lanzadera.entity;

/** A server result; a non-blank error means the call failed. */
public class Resultado {

    private String error;

    public Resultado() {
    }

    public Resultado(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
