/*
 * Pairs a name and a description with a selection flag that the constructor sets to false, and
 * lets callers change all three afterwards.
 */
package es.dravafen.lanzadera.types;

import java.io.Serializable;

public class MapLayer implements Serializable{
	private static final long serialVersionUID = 1L;

	private String nombre, descripcion;
	/**
	 * A boxed Boolean: setSeleccionado accepts null, and a caller that then unboxes
	 * getSeleccionado gets a NullPointerException.
	 */
	private Boolean seleccionado;

	public MapLayer(String nombre, String descripcion) {
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.seleccionado = false;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public String getNombre() {
		return nombre;
	}
	public Boolean getSeleccionado() {
		return seleccionado;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setSeleccionado(Boolean seleccionado) {
		this.seleccionado = seleccionado;
	}

}
