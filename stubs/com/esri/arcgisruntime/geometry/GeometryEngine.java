// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.geometry.GeometryEngine,
// projection of points, envelopes and polygons between WGS84 (4326), Web Mercator (3857) and ETRS89 / UTM zone 30N (25830),
// computed with the spherical Mercator and the transverse Mercator (Krueger series, GRS80 ellipsoid) formulas.
package com.esri.arcgisruntime.geometry;

public final class GeometryEngine {
  private static final double R = 6378137.0;
  private static final double F = 1 / 298.257222101;
  private static final double K0 = 0.9996;
  private static final double FALSE_EASTING = 500000.0;
  private static final double LON0 = Math.toRadians(-3);

  private GeometryEngine() {}

  public static Geometry project(Geometry geometry, SpatialReference spatialReference) {
    if (geometry instanceof Point) {
      Point p = (Point) geometry;
      double[] xy = project(p.getX(), p.getY(), wkid(p.getSpatialReference()), spatialReference.getWkid());
      return new Point(xy[0], xy[1], spatialReference);
    }
    if (geometry instanceof Envelope) {
      Envelope e = (Envelope) geometry;
      Point min = (Point) project(new Point(e.getXMin(), e.getYMin(), e.getSpatialReference()), spatialReference);
      Point max = (Point) project(new Point(e.getXMax(), e.getYMax(), e.getSpatialReference()), spatialReference);
      return new Envelope(min.getX(), min.getY(), max.getX(), max.getY(), spatialReference);
    }
    if (geometry instanceof Polygon) {
      Polygon polygon = (Polygon) geometry;
      PointCollection points = new PointCollection(spatialReference);
      for (Point p : polygon.getPoints()) {
        points.add((Point) project(new Point(p.getX(), p.getY(), polygon.getSpatialReference()), spatialReference));
      }
      return new Polygon(points);
    }
    // Polylines and every other geometry type end here with an exception in this stub, while
    // ArcGIS Runtime projects any geometry.
    throw new IllegalArgumentException("Unsupported geometry " + geometry);
  }

  /**
   * The datum transformation is ignored in this stub, unlike ArcGIS Runtime, which applies the
   * given one.
   */
  public static Geometry project(Geometry geometry, SpatialReference spatialReference, DatumTransformation transformation) {
    return project(geometry, spatialReference);
  }

  private static int wkid(SpatialReference sr) { return sr == null ? 4326 : sr.getWkid(); }

  private static double[] project(double x, double y, int from, int to) {
    if (from == to) return new double[] {x, y};
    double[] lonLat;
    switch (from) {
      case 4326: lonLat = new double[] {x, y}; break;
      case 3857: lonLat = new double[] {Math.toDegrees(x / R), Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2)}; break;
      case 25830: lonLat = utmToLonLat(x, y); break;
      // Only wkids 4326, 3857 and 25830 are handled in this stub; ArcGIS Runtime projects between
      // many more spatial references.
      default: throw new IllegalArgumentException("Unsupported spatial reference " + from);
    }
    switch (to) {
      case 4326: return lonLat;
      case 3857: return new double[] {R * Math.toRadians(lonLat[0]), R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lonLat[1]) / 2))};
      case 25830: return lonLatToUtm(lonLat[0], lonLat[1]);
      default: throw new IllegalArgumentException("Unsupported spatial reference " + to);
    }
  }

  private static final double N = F / (2 - F);
  private static final double A = R / (1 + N) * (1 + N * N / 4 + Math.pow(N, 4) / 64);
  private static final double[] ALPHA = {N / 2 - 2 * N * N / 3 + 5 * Math.pow(N, 3) / 16, 13 * N * N / 48 - 3 * Math.pow(N, 3) / 5, 61 * Math.pow(N, 3) / 240};
  private static final double[] BETA = {N / 2 - 2 * N * N / 3 + 37 * Math.pow(N, 3) / 96, N * N / 48 + Math.pow(N, 3) / 15, 17 * Math.pow(N, 3) / 480};
  private static final double[] DELTA = {2 * N - 2 * N * N / 3 - 2 * Math.pow(N, 3), 7 * N * N / 3 - 8 * Math.pow(N, 3) / 5, 56 * Math.pow(N, 3) / 15};

  private static double[] lonLatToUtm(double lon, double lat) {
    double phi = Math.toRadians(lat);
    double lambda = Math.toRadians(lon) - LON0;
    double s = 2 * Math.sqrt(N) / (1 + N);
    double t = Math.sinh(atanh(Math.sin(phi)) - s * atanh(s * Math.sin(phi)));
    double xi = Math.atan2(t, Math.cos(lambda));
    double eta = atanh(Math.sin(lambda) / Math.sqrt(1 + t * t));
    double e = eta, n = xi;
    for (int j = 1; j <= 3; j++) {
      e += ALPHA[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
      n += ALPHA[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
    }
    return new double[] {FALSE_EASTING + K0 * A * e, K0 * A * n};
  }

  private static double[] utmToLonLat(double x, double y) {
    double xi = y / (K0 * A);
    double eta = (x - FALSE_EASTING) / (K0 * A);
    double xi1 = xi, eta1 = eta;
    for (int j = 1; j <= 3; j++) {
      xi1 -= BETA[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
      eta1 -= BETA[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
    }
    double chi = Math.asin(Math.sin(xi1) / Math.cosh(eta1));
    double phi = chi;
    for (int j = 1; j <= 3; j++) phi += DELTA[j - 1] * Math.sin(2 * j * chi);
    double lambda = LON0 + Math.atan2(Math.sinh(eta1), Math.cos(xi1));
    return new double[] {Math.toDegrees(lambda), Math.toDegrees(phi)};
  }

  private static double atanh(double v) { return 0.5 * Math.log((1 + v) / (1 - v)); }
}
