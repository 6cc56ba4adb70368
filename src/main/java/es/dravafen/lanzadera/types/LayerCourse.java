/*
 * Maps a Gson-parsed feature made of an attributes object and a geometry object onto two inner
 * classes. Because those classes are non-static, each Attributes or Geometry instance belongs to
 * an enclosing LayerCourse.
 */
package es.dravafen.lanzadera.types;

import com.google.gson.annotations.SerializedName;

public class LayerCourse {
    @SerializedName("attributes")
    public Attributes attributes;
    @SerializedName("geometry")
    public Geometry geometry;

    public Attributes getAttributes() {
        return attributes;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public class Attributes{
        @SerializedName("id_linea")
        public String lineId;
        /**
         * Holds a whole number; when the JSON lacks angulo it stays at 0.
         */
        @SerializedName("angulo")
        public int angle;

        public int getAngle() {
            return angle;
        }

        public String getLineId() {
            return lineId;
        }
    }
    public class Geometry{
        /**
         * x and y stay at 0.0 when absent from the JSON, which can't be told apart from a real
         * zero coordinate.
         */
        @SerializedName("x")
        public double x;
        @SerializedName("y")
        public double y;

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }

}
