/*
 * Serializable Canal model with an id, three name variants, group and description variants, a tipo
 * code and a list of registration fields. The JSON constructor fills only idCanal and the three
 * names; when nombreVa or nombreEn is absent, it copies nombre into them. Every other field is set
 * later through setters and stays null until then. Equality and hashing depend on idCanal alone,
 * so two instances with the same id count as one entry in sets and as one key in maps.
 */
package es.dravafen.lanzadera.types;

import es.dravafen.lanzadera.types.dto.FieldDTO;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Canal implements Serializable {
    /**
     * Possible tipo values, boxed as Integer; match them against getTipo() with equals, since ==
     * compares references.
     */
    public static final Integer TIPO_ESTANDAR = 1;
    public static final Integer TIPO_PERSONALIZADO = 2;
    public static final Integer TIPO_PROXIMIDAD = 3;
    public static final Integer TIPO_VIA_PUBLICA = 4;

    /**
     * Fixed idCanal values, boxed as Long. Compare them with equals: == on Long is reliable only
     * inside the small-value cache, and 999L, 1001L and 1002L fall outside it.
     */
    public static final Long CANAL_EMIVASA = 5L;
    public static final Long CANAL_FIESTAS = 7L;
    public static final Long CANAL_MUSEOS = 11L;
    public static final Long CANAL_CENO = 29L;
    public static final Long CANAL_APPVALENCIA = 999L;
    public static final Long CANAL_MIS_ZONAS = 1001L;
    public static final Long CANAL_FICHAJES = 1002L;

    private static final long serialVersionUID = 1L;

    private Long idCanal;
    private String nombre;
    private String nombreVa;
    private String nombreEn;

    private Integer tipo;
    private String grupo;
    private String grupoVa;
    private String grupoEn;
    private String descripcion;
    private String descripcionVa;
    private String descripcionEn;

    private List<FieldDTO> camposRegistro;

    /**
     * Throws JSONException when idCanal or nombre is missing or cannot be converted. Example:
     * {"idCanal":5,"nombre":"X"} gives idCanal 5 and sets nombre, nombreVa and nombreEn all to
     * "X", while tipo, the groups, the descriptions and camposRegistro stay null.
     */
    public Canal(JSONObject jsonObject) throws JSONException {
        idCanal = jsonObject.getLong("idCanal");
        nombre = jsonObject.getString("nombre");

        if (jsonObject.has("nombreVa")) {
            nombreVa = jsonObject.getString("nombreVa");
        } else {
            nombreVa = nombre;
        }

        if (jsonObject.has("nombreEn")) {
            nombreEn = jsonObject.getString("nombreEn");
        } else {
            nombreEn = nombre;
        }

    }

    /**
     * Uses -1 as the id of an instance without a real one; two instances built this way compare
     * equal and share a hash code.
     */
    public Canal() {
        idCanal = -1L;
    }

    /**
     * Compares only idCanal. If this id is null and obj's is not, the result is false; if obj's id
     * is null, the call throws NullPointerException, because getIdCanal() is the receiver of
     * equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof Canal)) {
            return false;
        }

        Canal temp = null;
        try {
            temp = (Canal) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return temp.getIdCanal().equals(this.idCanal);
    }

    /**
     * Matches equals by hashing only idCanal, giving 0 when it is null.
     */
    @Override
    public int hashCode() {
        return idCanal == null ? 0 : idCanal.hashCode();
    }

    public List<FieldDTO> getCamposRegistro() {
        return camposRegistro;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDescripcionEn() {
        return descripcionEn;
    }

    public String getDescripcionVa() {
        return descripcionVa;
    }

    public String getGrupo() {
        return grupo;
    }

    public String getGrupoEn() {
        return grupoEn;
    }

    public String getGrupoVa() {
        return grupoVa;
    }

    public Long getIdCanal() {
        return idCanal;
    }

    public String getNombre() {
        return nombre;
    }

    public String getNombreEn() {
        return nombreEn;
    }

    public String getNombreVa() {
        return nombreVa;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setCamposRegistro(List<FieldDTO> camposRegistro) {
        this.camposRegistro = camposRegistro;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setDescripcionEn(String descripcionEn) {
        this.descripcionEn = descripcionEn;
    }

    public void setDescripcionVa(String descripcionVa) {
        this.descripcionVa = descripcionVa;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public void setGrupoEn(String grupoEn) {
        this.grupoEn = grupoEn;
    }

    public void setGrupoVa(String grupoVa) {
        this.grupoVa = grupoVa;
    }

    /**
     * Changing idCanal changes equals and hashCode, so don't change it while the instance is held
     * in a hash-based set or map.
     */
    public void setIdCanal(Long idCanal) {
        this.idCanal = idCanal;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setNombreEn(String nombreEn) {
        this.nombreEn = nombreEn;
    }

    public void setNombreVa(String nombreVa) {
        this.nombreVa = nombreVa;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    /**
     * Lists every field; camposRegistro is printed with its List toString, and null fields appear
     * as null.
     */
    @Override
    public String toString() {
        return "Canal{" +
                "idCanal=" + idCanal +
                ", nombre='" + nombre + '\'' +
                ", nombreVa='" + nombreVa + '\'' +
                ", nombreEn='" + nombreEn + '\'' +
                ", tipo=" + tipo +
                ", grupo='" + grupo + '\'' +
                ", grupoVa='" + grupoVa + '\'' +
                ", grupoEn='" + grupoEn + '\'' +
                ", descripcion='" + descripcion + '\'' +
                ", descripcionVa='" + descripcionVa + '\'' +
                ", descripcionEn='" + descripcionEn + '\'' +
                ", camposRegistro=" + camposRegistro +
                '}';
    }
}
