/*
 * Registers the device with a remote endpoint and records the outcome in preferences. register
 * first stores the token. With no saved device id it creates a device record, retrying with
 * growing delays; otherwise it updates the existing record in a single attempt. Only after success
 * does it save the app version, and all of it blocks the calling thread, sleeps included.
 */
package es.dravafen.lanzadera.types;

import android.text.TextUtils;

import android.content.Context;
import android.os.Build;

import es.dravafen.lanzadera.cliente.Client;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Preferences;
import es.dravafen.lanzadera.utils.Utils;

import java.util.HashMap;
import java.util.Random;

public class ServerUtilities {

    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;

    private static final Random random = new Random();

    /**
     * Returns "" for null or empty input and leaves a string that already starts upper-case
     * unchanged; e.g. "acme" gives "Acme".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Case-sensitive check that avoids repeating the maker: maker "acme" with model "acme X1"
        // gives "Acme X1", while model "X1" gives "Acme X1" too.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static void register(final Context context, String regId) {
        // The token is saved before any network call, so it is kept even if registration then
        // fails.
        Preferences.updatePrefs(context, "registrationId", regId);
        String idDispositivo = Preferences.getIdDispositivo(context);
        // With no stored device id, the server's response body becomes the new id; a null or empty
        // result stops register here.
        if (TextUtils.isEmpty(idDispositivo)) {
            idDispositivo = registerDevice(context, regId);
            if (TextUtils.isEmpty(idDispositivo))
                return;
            else
                Preferences.updatePrefs(context, "idDispositivo", idDispositivo);
        } else {
            if (!updateDevice(context, idDispositivo, regId))
                return;
        }
        // Reached only after a successful create or update.
        Preferences.updatePrefs(context, "appVersion", Utils.getAppVersion(context));
    }

    private static String registerDevice(final Context context, String regId) {
        String imei = Utils.getUniqueID(context);
        String model = getDeviceName();

        String serverUrl = "https://portal.example/app/dispositivos";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("imei", imei);
        params.put("model", model);
        params.put("tipo", "2");
        params.put("token", regId);
        params.put("idioma", String.valueOf(LocaleUtils.getLangInt(context)));
        params.put("appVersion", Utils.getAppVersion(context));

        // Retry with exponential backoff
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        // backoff starts between 2000 and 2999 ms and doubles after each failure, so the four gaps
        // between the five attempts last about 2, 4, 8 and 16 seconds.
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            try {
                String xml = (new Client()).post(context, serverUrl, params, "POST");
                // Strips newlines so the body can be stored as the id; other whitespace is kept.
                xml = xml.replaceAll("\n", "");
                return xml;
            } catch (Exception e) {
                // After the fifth failure it returns null without sleeping, and register then
                // stops without saving an id.
                if (i == MAX_ATTEMPTS)
                    return null;
                try {
                    Thread.sleep(backoff);
                } catch (InterruptedException ie) {
                    // Restores the interrupt flag before returning null, so code further up can
                    // still see the interruption.
                    Thread.currentThread().interrupt();
                    return null;
                }
                backoff *= 2;
            }
        }
        return null;
    }

    /**
     * A single attempt with no retry: any exception returns false, and register then skips saving
     * appVersion.
     */
    private static boolean updateDevice(final Context context, String iddispositivo, String regId) {
        String serverUrl = "https://portal.example/app/dispositivos/" + iddispositivo;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", regId);
        params.put("idioma", String.valueOf(LocaleUtils.getLangInt(context)));
        params.put("appVersion", Utils.getAppVersion(context));
        try {
            (new Client()).post(context, serverUrl, params, "POST");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
