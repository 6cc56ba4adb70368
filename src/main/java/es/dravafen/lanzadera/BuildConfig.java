package es.dravafen.lanzadera;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "es.dravafen.lanzadera";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.0.111";
  public static final int VERSION_CODE = 202507162;
}
