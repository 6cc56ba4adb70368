/*
 * Extends Resultado with one generic payload of type T; both constructors only forward to
 * Resultado.
 */
package es.dravafen.lanzadera.entity;

public class ResultadoDatos<T> extends Resultado {

    private T datos;

    public ResultadoDatos() {
        super();
    }

    public ResultadoDatos(String sinInternet) {
        super(sinInternet);
    }

    public T getDatos() {
        return datos;
    }

    public void setDatos(T datos) {
        this.datos = datos;
    }

}
