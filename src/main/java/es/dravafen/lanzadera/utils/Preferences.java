/*
 * Stores app settings in one private SharedPreferences file named LanzaderaPrefs. Every method
 * checks for a null context first: writes then do nothing, and reads return false, -1 or null, the
 * same defaults used for missing keys. Writes use apply, which updates the in-memory values at
 * once and writes them to disk in the background. A Point is stored as a JSON string and read back
 * by LocationUtil.
 */
package es.dravafen.lanzadera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import es.dravafen.lanzadera.types.Point;

import json.JsonConverter;

public class Preferences {

    private static final String PREFS_NAME = "LanzaderaPrefs";

    public static void updatePrefs(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void updatePrefs(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void updatePrefs(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Serialised with JsonConverter, so it must be read with getString and parsed as a Point.
     */
    public static void updatePrefs(Context context, String key, Point point) {
        if (context == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        JsonConverter converter = new JsonConverter();
        editor.putString(key, converter.toJson(point));
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    /**
     * Returns the device id as a string, first converting a copy stored as a Long into a String.
     */
    public static String getIdDispositivo(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Un idDispositivo guardado como Long se vuelve a guardar como String
        try {
            // getLong throws ClassCastException when the key already holds a String, and the empty
            // catch lets that case go straight to the read below.
            Long idDispositivo = prefs.getLong("idDispositivo", -1);
            if (idDispositivo != -1) {
                // apply updates the in-memory map at once, so the getString below already sees,
                // for example, a Long 42 as "42".
                updatePrefs(context, "idDispositivo", String.valueOf(idDispositivo));
            }
        } catch (Exception ignored) {

        }

        String idDispositivo = prefs.getString("idDispositivo", null);
        // An empty string or the text "null" in any case is treated as no id.
        if (idDispositivo != null && (idDispositivo.isEmpty() || idDispositivo.equalsIgnoreCase("null"))) {
            idDispositivo = null;
        }
        return idDispositivo;
    }

    public static int getInteger(Context context, String key) {
        if (context == null) {
            return -1;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(key, -1);
    }

    public static long getLong(Context context, String key) {
        if (context == null) {
            return -1;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(key, -1);
    }

    public static String getString(Context context, String key) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public static boolean hasPref(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    /**
     * The token is the string stored under "registrationId".
     */
    public static String getToken(Context context) {
        if (context == null) {
            return null;
        }

        return getString(context, "registrationId");
    }

}
