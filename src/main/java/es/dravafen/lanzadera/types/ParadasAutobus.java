/*
 * Maps a Gson-parsed stop made of an attributes object and a geometry object, exposing the
 * geometry as trayecto. Attributes also carries a distance that callers set with setDistance; it
 * stays 0 unless set or supplied in the JSON.
 */
package es.dravafen.lanzadera.types;

import com.google.gson.annotations.SerializedName;

public class ParadasAutobus {

    public Attributes getAttributes() {
        return attributes;
    }

    public Geometry getTrayecto() {
        return trayecto;
    }

    @SerializedName("attributes")
    public Attributes attributes;

    /**
     * The JSON key geometry fills the field named trayecto; the field can be renamed freely, but
     * changing the annotation value breaks parsing.
     */
    @SerializedName("geometry")
    public Geometry trayecto;

    public class Geometry {

        @SerializedName("x")
        private double x;
        @SerializedName("y")
        private double y;

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }

    public class Attributes {

        @SerializedName("id_parada")
        private String id_parada;
        @SerializedName("suprimida")
        private String suprimida;
        /**
         * Public, unlike its siblings, so callers can read it directly as well as through
         * getLineas.
         */
        @SerializedName("lineas")
        public String lineas;
        @SerializedName("denominacion")
        private String denominacion;
        @SerializedName("codvia")
        private String codvia;
        @SerializedName("numportal")
        private String numportal;
        /**
         * Has no SerializedName, so under Gson's default field naming a JSON key literally named
         * distance would still fill it.
         */
        private float distance;

        public String getCodvia() {
            return codvia;
        }

        public String getDenominacion() {
            return denominacion;
        }

        public float getDistance() {
            return distance;
        }

        public String getId_parada() {
            return id_parada;
        }

        public String getLineas() {
            return lineas;
        }

        public String getNumportal() {
            return numportal;
        }

        /**
         * Kept as the raw String from JSON; callers decide which values count as suppressed.
         */
        public String getSuprimida() {
            return suprimida;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }
    }

}
