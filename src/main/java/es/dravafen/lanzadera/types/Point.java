/*
 * An immutable pair of doubles with value equality that can be passed through a Parcel.
 * writeToParcel and CREATOR must use the same field order.
 */
package es.dravafen.lanzadera.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** A map position: x = longitude, y = latitude. */
public class Point implements Parcelable {

    private final double x;
    private final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        // Both coordinates must be exactly equal as doubles, with no tolerance.
        return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }

    @Override
    public String toString() {
        return "Point(x=" + x + ", y=" + y + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes x before y. createFromParcel reads them back in that order.
        dest.writeDouble(x);
        dest.writeDouble(y);
    }

    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readDouble becomes x and the
            // second becomes y.
            return new Point(in.readDouble(), in.readDouble());
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
}
