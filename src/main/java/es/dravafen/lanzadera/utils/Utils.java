/*
 * Static helpers shared across the app. It defines numeric category codes and URL fragments for
 * map and filter features, and maps those codes to marker drawables. It sends a URL to the in-app
 * web view, a typed media viewer or an outside app depending on host, scheme and extension. For a
 * short link, openUrl starts a background thread, expandShortUrl fetches the long form, and the
 * result is posted back to the UI thread. The remaining helpers build bitmaps, compute distances,
 * cache screen size, read device and app info, and open settings, files and locales. The only
 * state kept is the cached screen size and two public boolean flags.
 */
package es.dravafen.lanzadera.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Window;
import android.webkit.MimeTypeMap;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.FileProvider;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.BaseActivity;
import es.dravafen.lanzadera.activities.WebViewActivity;
import es.dravafen.lanzadera.cliente.Client;
import es.dravafen.lanzadera.types.AppState;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Utils {
    /**
     * Map category codes. Together with the FALLAS_ codes below they use each value from 0 to 28
     * exactly once, and getIcon matches on these numbers.
     */
    public static final int NEAR_TRAFICO = 0;
    public static final int NEAR_AUTOBUSES = 1;
    public static final int NEAR_METRO = 2;
    public static final int NEAR_VALENBISI_BICIS = 3;
    public static final int NEAR_APARCAMIENTOS = 4;
    public static final int NEAR_GASOLINERAS = 5;
    public static final int NEAR_CENTRO_SANITARIOS = 6;
    public static final int NEAR_CONTENEDORES = 7;
    public static final int NEAR_CENTRO_EDUCACION = 8;
    public static final int NEAR_WIFI = 9;

    public static final int NEAR_TAXI = 17;
    public static final int NEAR_CARGA_DESCARGA = 18;
    public static final int NEAR_MOVILIDAD_REDUCIDA = 19;


    public static final int NEAR_DEPORTES = 13;
    public static final int NEAR_FUENTES = 12;
    public static final int FALLAS_URINARIOS = 10;
    public static final int FALLAS_ADAPTADOS = 11;
    public static final int FALLAS_PUNTOS_VIOLETA = 20;
    public static final int NEAR_CULTURA = 14;
    public static final int NEAR_ECOPARQUES = 15;
    public static final int NEAR_INTERES_TURISTICO = 16;
    public static final int NEAR_CARGADORES_ELECTRICOS = 22;
    public static final int NEAR_JUEGOS_INFANTILES = 23;
    public static final int NEAR_WC_PUBLICOS = 24;
    public static final int NEAR_CALLES_CORTADAS = 25;
    public static final int NEAR_SOCIALIZACION_CANINA = 26;

    public static final int NEAR_IMAGENES_SEMANA_SANTA = 27;
    public static final int NEAR_CONTENEDORES_OBRA = 28;

    public static final int NEAR_APARCAMIENTOS_CARRIL_BICI = 21;


    /**
     * Codes for the information screens, a separate numbering that reuses the values 0 to 4.
     */
    public static final int INFO_NOTICIAS = 0;
    public static final int INFO_ULTIMAS_NOTICIAS = 1;
    public static final int INFO_AGENDA = 2;
    public static final int INFO_CAMPAING = 3;
    public static final int INFO_PERFIL = 4;

    /**
     * Fuel types come in pairs: a URL fragment and an int code matched by name. The codes are not
     * in listing order (95 is 1, PREMIUM is 2), so pair them by name, not by position.
     */
    public static final String GASOLINERAS_A_URL = "gasoleo";
    public static final String GASOLINERAS_PREMIUM_URL = "gasoleoPremium";
    public static final String GASOLINERAS_BIO_URL = "biodiesel";
    public static final String GASOLINERAS_95_URL = "95";
    public static final String GASOLINERAS_98_URL = "98";

    public static final int GASOLINERAS_A = 0;
    public static final int GASOLINERAS_PREMIUM = 2;
    public static final int GASOLINERAS_BIO = 4;
    public static final int GASOLINERAS_95 = 1;
    public static final int GASOLINERAS_98 = 3;

    /**
     * Mutable process-wide flags, false until a caller sets them; nothing in this class reads or
     * writes them.
     */
    public static boolean GASOLINERAS_BARATAS;
    public static boolean BICICLETAS_HUECOS;

    /**
     * Container kinds 0 to 7, each with its URL fragment; getIcon adds the int to
     * NEAR_CONTENEDORES to choose a marker.
     */
    public static final String CONTENEDORE_RESIDUOS_URL = "residuos";
    public static final int CONTENEDORE_RESIDUOS = 0;
    public static final int CONTENEDORE_ENVASES = 1;
    public static final String CONTENEDORE_ENVASES_URL = "envases";
    public static final int CONTENEDORE_PAPEL = 2;
    public static final String CONTENEDORE_PAPEL_URL = "carton";
    public static final int CONTENEDORE_VIDRIO = 3;
    public static final String CONTENEDORE_VIDRIO_URL = "vidrio";
    public static final int CONTENEDORE_ORGANICO = 4;
    public static final String CONTENEDORE_ORGANICO_URL = "organico";
    public static final int CONTENEDORE_ACEITE = 5;
    public static final String CONTENEDORE_ACEITE_URL = "aceite";
    public static final int CONTENEDORES_PILAS = 6;
    public static final String CONTENEDORES_PILAS_URL = "pilas";
    public static final int CONTENEDORE_ROPA = 7;
    public static final String CONTENEDORE_ROPA_URL = "ropa";

    /**
     * Culture subtypes 0 to 3; getIconCultura adds UNIVERSIDADES to NEAR_CULTURA for its check.
     */
    public static final int BIBLIOTECAS = 0;
    public static final int MUSEOS = 1;
    public static final int TEATROS = 2;
    public static final int UNIVERSIDADES = 3;

    public static final int ECOPARQUES_TODOS = 0;
    public static final int ECOPARQUES_ABIERTOS = 1;

    /**
     * Education levels 0 to 6, each paired by name with the fragment used in request URLs.
     */
    public static final int EDUCACION_INFANTIL = 0;
    public static final String EDUCACION_INFANTIL_URL = "infantil";

    public static final int EDUCACION_PRIMARIA = 1;
    public static final String EDUCACION_PRIMARIA_URL = "primaria";

    public static final int EDUCACION_ESPECIAL = 2;
    public static final String EDUCACION_ESPECIAL_URL = "especial";

    public static final int EDUCACION_ESO = 3;
    public static final String EDUCACION_ESO_URL = "eso";

    public static final int EDUCACION_BACH = 4;
    public static final String EDUCACION_BACH_URL = "bachiller";

    public static final int EDUCACION_ADULTOS = 5;
    public static final String EDUCACION_ADULTOS_URL = "adultos";

    public static final int EDUCACION_FP = 6;
    public static final String EDUCACION_FP_URL = "fp";

    public static final String SOCIAL_SERVICE_PHONE = "34600000000";

    /**
     * Returned by getUniqueID when building the ID throws; it has the same four-character block
     * shape as a real ID.
     */
    private static final String DEFAULT_PHONE_STATE = "0000-0000-1111-1111";

    /**
     * Open URL
     *
     * @param activity Base Activity
     * @param url      URL
     */
    public static void openUrl(final BaseActivity activity, final String url) {
        // Passes a null title, so a page opened in the web view shows the ayuntamiento string as
        // its title.
        openUrl(activity, url, null);
    }

    /**
     * Open a URL once it has been resolved
     *
     * @param activity Base Activity
     * @param url      URL
     */
    public static void openResolvedUrl(final BaseActivity activity, final String url) {
        // The long URL goes back through the full openUrl dispatch, so it is routed by host and
        // extension like any other link.
        openUrlDefault(activity, url);
    }

    /**
     * Resolve a short URL and open the real one
     *
     * @param activity Base Activity
     * @param url      Short URL
     */
    public static void resolveShortUrl(final BaseActivity activity, final String url) {
        // Makes a blocking network request, so it must run off the UI thread.
        expandShortUrl(activity, url);
    }

    private static void openUrlDefault(final BaseActivity activity, String url) {
        openUrl(activity, url, null);
    }

    /**
     * Open URL
     *
     * @param activity Base Activity
     * @param url      URL
     * @param title    Title
     */
    public static void openUrl(final BaseActivity activity, final String url, final String title) {
        // Validate server
        String server = getServer(url);
        // This host check runs before the server test, so matching URLs always open in
        // WebViewActivity with colorPrimary, whatever their extension.
        if (url.contains("eventoss.festival.example")) {
            activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("URL", url).putExtra("title", title == null ? activity.getString(R.string.ayuntamiento) : title).putExtra("color", R.color.colorPrimary));

        } else if (server == null) {
            //Open External Browser
            openUrlExternal(activity, url);
        } else if (server.equalsIgnoreCase("http://goo.gl") || server.equalsIgnoreCase("http://goo.gl/")) {
            // Expand the short URL in background
            Thread thread = new Thread(new ActivityMessageRunnable(activity, url, 0));
            // The lookup blocks on the network, so it runs on a new thread with mode 0. getServer
            // keeps the scheme as written, so only the http form of the short-link host reaches
            // this branch.
            thread.start();
        } else if (url.endsWith(".jpg") || url.contains(".jpg?") || url.endsWith(".png") || url.contains(".png?")) {
            // Extension checks also accept a query after the extension, e.g. photo.jpg?w=200.
            // Matching is case-sensitive, so .JPG falls through to the later branches.
            openImage(activity, url);
        } else if (url.endsWith(".mp4") || url.contains(".mp4?")) {
            openVideo(activity, url);
        } else if (url.endsWith(".mp3") || url.contains(".mp3?")) {
            openAudio(activity, url);
        } else if (url.contains("sede.city.example/sede/descarga") || url.contains(".pdf") || url.contains(".pdf?") || url.contains("impresos.nsf") || url.startsWith("mailto")) {
            // Download pages, PDFs, form documents and mailto links go to an outside app, as does
            // every URL that no earlier branch caught.
            openUrlExternal(activity, url);
        } else {
            openUrlExternal(activity, url);
        }
    }

    /**
     * Open App Settings
     *
     * @param context Context
     */
    public static void appPagePermission(Context context) {
        // Builds a package URI naming this app so the system settings open on its details page,
        // where the user can change permissions.
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Open Real URL
     *
     * @param activity Base Activity
     * @param url      URL
     */
    private static void expandShortUrl(final BaseActivity activity, final String url) {
        //Get Response
        String result;
        // Blocks until the client returns; a null result ends the method with nothing opened.
        result = new Client().get(activity, "https://www.googleapis.com/urlshortener/v1/url?key=YOUR_API_KEY&shortUrl=" + url, "UTF-8");

        if (result == null) return;
        try {
            JSONObject object = new JSONObject(result);
            // getString throws if longUrl is missing or the body is not JSON; the catch below logs
            // it and nothing is opened.
            String newUrl = object.getString("longUrl");
            // The long URL is posted to the UI thread with mode 1, the counterpart of the mode 0
            // used when the thread was started.
            activity.runOnUiThread(new ActivityMessageRunnable(activity, newUrl, 1));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static Bitmap bitmapFromBase64(String base64) {
        // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
        // returns null when the bytes are not an image, so callers can get null.
        byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return bitmap;
    }

    /**
     * bitmapFromVector returns a blank bitmap with the drawable bounds already set; the draw call
     * here is what fills it.
     */
    public static Bitmap bitmapFromResource(Context context, int resource, double scale) {
        Drawable drawable = AppCompatResources.getDrawable(context, resource);
        Bitmap bitmap = bitmapFromVector(drawable, scale);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap bitmapFromVector(Drawable vectorDrawable, double scale) {
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        // The bitmap is created blank at the intrinsic size. A drawable with no intrinsic size
        // reports -1, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        if (scale == 1) {
            return bitmap;
        }
        // Example: a 48x48 drawable at scale 1.5 gets bounds of 72x72 and a 72x72 scaled blank
        // bitmap, so the caller's later draw fills the whole bitmap.
        vectorDrawable.setBounds(0, 0, (int) (vectorDrawable.getIntrinsicWidth() * scale), (int) (vectorDrawable.getIntrinsicHeight() * scale));

        return Bitmap.createScaledBitmap(bitmap, Math.round((int) (bitmap.getWidth() * scale)),
                Math.round((int) (bitmap.getHeight() * scale)), false);
    }

    /**
     * Return the number of columns
     *
     * @return Number of columns
     */
    public static int calculateNoOfColumns() {
        // Fixed at 3; nothing about the screen is measured.
        return 3;
    }

    public static int calculateNoOfColumnsDevice() {
        // Fixed at 1 for the device layout.
        return 1;
    }

    /**
     * Meters per mile, rounded to a whole number. It is paired with the Earth radius in miles so
     * that the result comes out in meters.
     */
    private static final double MILES_TO_MTS = 1609;
    private static final double EARTH_RADIOUS = 3958.75;

    /**
     * Calculate distance in meters between two points
     */
    public static float distanceTo(double latFrom, double lonFrom, double latTo, double lonTo) {
        // Haversine formula: va1 is the squared half-chord from the latitude and longitude deltas,
        // and va2 is the central angle in radians.
        double dLat = Math.toRadians(latTo - latFrom);
        double dLng = Math.toRadians(lonTo - lonFrom);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double va1 = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(latFrom)) * Math.cos(Math.toRadians(latTo));
        double va2 = 2 * Math.atan2(Math.sqrt(va1), Math.sqrt(1 - va1));
        // Arc length in miles times meters per mile. Example: (0,0) to (0,1) gives va2 ≈ 0.017453
        // rad, 3958.75 × 0.017453 ≈ 69.09 miles, ≈ 111,170 m.
        return (float) ((EARTH_RADIOUS * va2) * MILES_TO_MTS);
    }

    /**
     * A chain of equality checks where the first match wins. Any code not listed, such as
     * NEAR_TRAFICO or NEAR_CULTURA, gets the generic marker.
     */
    public static int getIcon(int type) {
        if (type == NEAR_GASOLINERAS)
            return R.drawable.ic_gas_marker;
        if (type == NEAR_CENTRO_SANITARIOS)
            return R.drawable.ic_hospital_marker;
        if (type == NEAR_CONTENEDORES)
            return R.drawable.ic_reciclar_residuos;
        // Container type markers are offset from NEAR_CONTENEDORES
        if (type == NEAR_CONTENEDORES + CONTENEDORE_ENVASES)
            return R.drawable.ic_reciclar_envases;
        if (type == NEAR_CONTENEDORES + CONTENEDORE_PAPEL)
            return R.drawable.ic_reciclar_papel;
        if (type == NEAR_CONTENEDORES + CONTENEDORE_VIDRIO)
            return R.drawable.ic_reciclar_vidrio;
        if (type == NEAR_CONTENEDORES + CONTENEDORE_ORGANICO)
            return R.drawable.ic_reciclar_organico;
        if (type == NEAR_CONTENEDORES + CONTENEDORE_ACEITE)
            return R.drawable.ic_reciclar_aceite;
        if (type == NEAR_CONTENEDORES + CONTENEDORES_PILAS)
            return R.drawable.ic_reciclar_pilas;
        if (type == NEAR_CONTENEDORES + CONTENEDORE_ROPA)
            return R.drawable.ic_reciclar_ropa;
        if (type == NEAR_CENTRO_EDUCACION)
            return R.drawable.ic_school_marker;
        if (type == NEAR_TAXI)
            return R.drawable.ic_taxi_marker;
        if (type == NEAR_CARGA_DESCARGA)
            return R.drawable.carga_descarga;
        if (type == NEAR_MOVILIDAD_REDUCIDA)
            return R.drawable.aparcamiento_movilidad_reducida;
        if (type == NEAR_METRO)
            return R.drawable.ic_metro_marker;
        if (type == NEAR_AUTOBUSES)
            return R.drawable.ic_bus_marker;
        if (type == NEAR_VALENBISI_BICIS)
            return R.drawable.ic_bike_marker;
        if (type == NEAR_APARCAMIENTOS)
            return R.drawable.ic_parking_marker;
        if (type == NEAR_WIFI) {
            return R.drawable.ic_wifi_marker;
        }
        if (type == FALLAS_URINARIOS)
            return R.drawable.ic_urinario_marker;
        if (type == FALLAS_ADAPTADOS)
            return R.drawable.ic_accesibilidad_marker;
        if (type == NEAR_FUENTES)
            return R.drawable.fuentes;
        if (type == NEAR_DEPORTES)
            return R.drawable.instalaciones_deportivas;
        if (type == NEAR_ECOPARQUES)
            return R.drawable.ic_reciclar_marker;
        if (type == NEAR_INTERES_TURISTICO)
            return R.drawable.ic_tourism_marker;
        if (type == FALLAS_PUNTOS_VIOLETA)
            return R.drawable.ic_punto_violeta_marker_1;
        if (type == NEAR_APARCAMIENTOS_CARRIL_BICI)
            return R.drawable.aparcamiento_bici;
        if (type == NEAR_CARGADORES_ELECTRICOS)
            return R.drawable.ic_marker_cargadores;
        if (type == NEAR_JUEGOS_INFANTILES)
            return R.drawable.marker_parques_infantiles;
        if (type == NEAR_WC_PUBLICOS)
            return R.drawable.marker_wc_publicos;
        if (type == NEAR_CALLES_CORTADAS)
            return R.drawable.marker_calle_cortada;
        if (type == NEAR_SOCIALIZACION_CANINA)
            return R.drawable.marker_socializacion_perros;
        if (type == NEAR_IMAGENES_SEMANA_SANTA) return R.drawable.semana_santa_imagenes_mapa;
        if (type == NEAR_CONTENEDORES_OBRA) return R.drawable.marker_contenedor_obra;

        return R.drawable.ic_marker;
    }

    /**
     * Culture markers are keyed on the values 14, 15, 16 and NEAR_CULTURA + UNIVERSIDADES (17);
     * any other value gets the generic marker.
     */
    public static int getIconCultura(int type) {

        if (type == NEAR_CULTURA) {
            return R.drawable.bibliotecas;
        } else if (type == NEAR_ECOPARQUES) {
            return R.drawable.museo;
        } else if (type == NEAR_INTERES_TURISTICO) {
            return R.drawable.teatro;
        } else if (type == NEAR_CULTURA + UNIVERSIDADES) {
            return R.drawable.ic_school_marker;
        }
        return R.drawable.ic_marker;
    }

    /**
     * -1 means not yet measured. Both sizes are filled together on first use and kept for the rest
     * of the process.
     */
    private static float heightPixels = -1;
    private static float widthPixels = -1;

    /**
     * Initialize screen size
     *
     * @param activity Activity
     */
    private static void initScreenSize(Activity activity) {
        //Get display
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the default display's metrics in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //Set sizes
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
    }

    /**
     * Lazy: the activity is read only on the first call; later calls return the cached value
     * whatever activity is passed.
     */
    public static float getScreenHeight(Activity activity) {
        if (heightPixels == -1) {
            initScreenSize(activity);
        }
        return heightPixels;
    }

    /**
     * Shares the cache with getScreenHeight, so whichever is called first measures both.
     */
    public static float getScreenWidth(Activity activity) {
        if (widthPixels == -1) {
            initScreenSize(activity);
        }
        return widthPixels;
    }

    /**
     * Start new Thread
     *
     * @param runnable Runnable
     * @return Thread
     */
    public static Thread startThread(Runnable runnable) {
        //Create thread
        Thread thread = new Thread(runnable);
        // The started thread is returned so the caller can later hand it to stopThread.
        thread.start();

        //Return
        return thread;
    }

    /**
     * Stop Live Thread
     *
     * @param thread
     */
    public static void stopThread(Thread thread) {
        // Null-safe. interrupt only sets a flag or wakes a sleeping or waiting thread, so the
        // runnable must check for it in order to stop.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }
    }

    /**
     * URL Validations *
     */

    /**
     * Get Server URL
     *
     * @param url URL
     * @return Server URL
     */
    public static String getServer(String url) {
        String server = null;

        //Regex
        Pattern pattern = Pattern.compile("(^(https?|ftp|file)://([^(/|?)])*)");
        Matcher matcher = pattern.matcher(url);

        //Get server
        if (matcher.find()) {
            server = matcher.group(0);
        }

        //Return
        return server;
    }

    /**
     * Open external URL
     *
     * @param context Context
     * @param url     URL
     */
    public static void openUrlExternal(Context context, String url) {
        //Open in web browser
        if (url == null) {
            // A null URL is ignored, so nothing is started.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The string is parsed as a URI exactly as given, so it needs its scheme, e.g. tel:, for
        // the dialer to receive a number.
        intent.setData(Uri.parse(phone));
        context.startActivity(intent);
    }

    /**
     * Open image
     *
     * @param activity Base Activity
     * @param url      URL
     */
    public static void openImage(BaseActivity activity, String url) {
        //Open image
        openWith(activity, url, "image/*");
    }

    /**
     * Open audio
     *
     * @param activity Base Activity
     * @param url      URL
     */
    public static void openAudio(BaseActivity activity, String url) {
        //Open audio
        openWith(activity, url, "audio/*");
    }

    /**
     * Open video
     *
     * @param activity Base Activity
     * @param url      URL
     */
    public static void openVideo(BaseActivity activity, String url) {
        //Open video
        openWith(activity, url, "video/*");
    }

    /**
     * Open Intent
     *
     * @param activity Base Activity
     * @param url      URL
     * @param type     Type
     */
    public static void openWith(BaseActivity activity, String url, String type) {
        //Create intent
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A typed ACTION_VIEW lets the system choose a viewer for that MIME family instead of a
        // browser.
        intent.setDataAndType(Uri.parse(url), type);

        //App an play
        try {
            activity.startActivity(intent);
        } catch (Exception ex) {
            // If no app accepts the typed intent, the URL is retried as a plain view. That retry
            // is not guarded, so a second failure propagates.
            Utils.openUrlExternal(activity, url);
        }
    }

    public static int manipulateColor(int color) {
        // Darkens each channel to 80% and keeps alpha. Example: 0xFF3366CC gives red 51→41, green
        // 102→82 and blue 204→163.
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * 0.8f);
        int g = Math.round(Color.green(color) * 0.8f);
        int b = Math.round(Color.blue(color) * 0.8f);
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }

    /**
     * App functions *
     */
    public static Intent getAppIntent(Context context, String packageName) {
        // A null name returns null. getLaunchIntentForPackage also returns null when the package
        // has no launcher activity, so callers must check.
        if (packageName == null) {
            return null;
        }

        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public static String getAppVersion(Context context) {
        try {
            // The long version code as a decimal string; NameNotFoundException is rethrown
            // unchecked.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            // Produces "name (code)", e.g. "2.1.0 (45)".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + " (" + getAppVersion(context) + ")";
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static boolean isTurista(Context context) {
        // Reads the boolean stored under the "turista" key through Preferences.
        return Preferences.getBoolean(context, "turista");
    }

    public static AppState isInstalled(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A linear scan of the packages the system reports to this app; only the package name is
        // compared, so the result is INSTALL or NOT_INSTALL.
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(0);

        //Fill
        AppState state = AppState.NOT_INSTALL;
        for (PackageInfo info : packInfos) {
            if (info.packageName.equals(packageName)) {
                state = AppState.INSTALL;
                break;
            }
        }

        return state;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = null;
        if (context != null) {
            // True only when an active network exists and is connected; a null context gives
            // false.
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } else return false;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getUniqueID(Context context) {
        String uuid = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (android_id == null) android_id = "NoAndroidId";
            // Two hex blocks: the hash of ANDROID_ID (or of "NoAndroidId" when absent), then the
            // hash of the fixed string "NoTelephonyId", so the second half is the same on every
            // device.
            uuid = getStringIntegerHexBlocks(android_id.hashCode()) + "-" + getStringIntegerHexBlocks("NoTelephonyId".hashCode());
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure gives the fixed default instead of a partial ID.
            return DEFAULT_PHONE_STATE;
        }
        return uuid;
    }

    private static String getStringIntegerHexBlocks(int value) {
        StringBuilder string = new StringBuilder();
        String hex = Integer.toHexString(value);
        // Left-pads to 8 hex digits. Negative values already give 8 digits, e.g. -1 gives
        // "ffffffff", which needs no padding.
        char[] c = new char[8 - hex.length()];
        Arrays.fill(c, '0');
        hex = new String(c).concat(hex);

        int i, y;
        int digits = 0;
        // Walks from the rightmost digit, prepending each one and adding a dash after every
        // fourth.
        for (i = hex.length() - 1; i >= 0; i--) { // For each digit.
            y = i + 1;
            digits++;
            string.insert(0, hex.substring(i, y));
            if (digits == 4) {
                string.insert(0, "-");
                digits = 0;
            }
        }
        String result = string.toString();
        // With 8 digits a dash is always prepended last and is removed here. Example: 255 gives
        // "000000ff", which becomes "-0000-00ff" and then "0000-00ff".
        if (result.startsWith("-")) {
            StringBuilder cutString = new StringBuilder(string.substring(1, string.length()));
            result = cutString.toString();
        }

        return result;
    }

    /**
     * Open new application from package name
     *
     * @param context
     * @param intent
     * @param params
     */
    public static void openApp(Context context, Intent intent, Map<String, String> params) {
        //App and paramaters
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Adds each entry as a string extra to the caller's own intent, which is modified in
        // place; a null map adds none.
        if (params != null) {
            for (String key : params.keySet()) {
                intent.putExtra(key, params.get(key));
            }
        }
        context.startActivity(intent);
    }

    /**
     * Open app in market place
     *
     * @param context     Context
     * @param packageName Package name
     */
    public static void openAppInStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // Tries the store app's market scheme first. If no app handles it, the catch retries
            // the same intent with the web store URL, which is not guarded.
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (Exception ex) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    public static String getDeviceName(Context context) {
        // Fallback chain: the user-set device name, then Build.PRODUCT, then Build.MODEL, then the
        // empty string, so the result is never null.
        String deviceName = android.provider.Settings.Global.getString(context.getContentResolver(), android.provider.Settings.Global.DEVICE_NAME);
        if (deviceName == null || deviceName.isEmpty()) {
            String product = Build.PRODUCT;
            if (product != null && !product.isEmpty()) deviceName = product;
            else {
                String model = Build.MODEL;
                if (model != null && !model.isEmpty()) deviceName = model;
                else deviceName = "";
            }
        }
        return deviceName;
    }

    public static void showAjustesGPS(final Context context, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getString(R.string.gps_desactivado));
        alertDialog.setMessage(context.getString(R.string.gps_debe_activarse));
        // The positive button opens the system location settings; this dialog does not check
        // whether the user turns the GPS on.
        alertDialog.setPositiveButton(context.getString(R.string.ajustes), (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(intent);
        });

        // The caller's listener handles the cancel button; the context must be able to show a
        // dialog, typically an Activity.
        alertDialog.setNegativeButton(context.getString(R.string.cancelar), okListener);
        alertDialog.show();
    }

    public static boolean isGPSEnabled(Context context) {
        try {
            // Any mode other than off counts as enabled; a missing setting gives false.
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public static void openFile(Context context, File file, String extension) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared as packageName.fileprovider. The
        // extension is given without the dot, e.g. "pdf", and an unknown one gives a null type.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        intent.setDataAndType(uri, type);
        // Grants the viewer temporary read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void setLocale(Context context, String language) {
        String lenguaje = language;
        if (TextUtils.isEmpty(lenguaje)) {
            // A null or empty language falls back to Spanish.
            lenguaje = "es";
        }

        // Persists the choice under "idioma" before applying it.
        Preferences.updatePrefs(context, "idioma", lenguaje);
        Locale myLocale = new Locale(lenguaje);
        Locale.setDefault(myLocale);
        Resources res = context.getResources();
        Configuration conf = new Configuration(res.getConfiguration());
        conf.locale = myLocale;
        // Updates this context's resources and the JVM default locale; views already inflated keep
        // their text until they are recreated.
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    public static void setTranslucentStatusBar(Window window) {
        if (window != null) {
            // A null window is ignored; the status bar color becomes fully transparent.
            window.setStatusBarColor(window.getContext().getResources().getColor(android.R.color.transparent));
        }
    }
}
