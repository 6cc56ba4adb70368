package es.dravafen.lanzadera.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import es.dravafen.lanzadera.R;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;


public class LocaleUtils {

    /**
     * Resolves the language code from the stored preference or the device locale, then uses the
     * int overload.
     */
    public static String getTranslatedValue(Context context, Object object, String atributo) {
        return getTranslatedValue(getLangInt(context), object, atributo);
    }

    /**
     * Calls get<Atributo> by reflection with a language suffix: 2 adds "Va", 1 adds nothing, and
     * every other code, including 4 to 7, adds "En". Example: "nombre" with code 2 calls
     * getNombreVa(). A missing suffixed getter or an empty translation falls back to the plain
     * getter. Any remaining failure, null or empty value returns "", never null.
     */
    public static String getTranslatedValue(int iLang, Object object, String atributo) {
        String translatedValue = "";
        String methodName = "get" + firstUpper(atributo);
        Method method = null;
        String textTransValue = null;

        try {
            if (iLang == 2) {
                method = object.getClass().getMethod(methodName + "Va");
                textTransValue = (String) method.invoke(object);
            } else if (iLang == 1) {
                method = object.getClass().getMethod(methodName);
                textTransValue = (String) method.invoke(object);
            } else {
                method = object.getClass().getMethod(methodName + "En");
                textTransValue = (String) method.invoke(object);
            }

            // A null from the suffixed getter throws here, and the catch then retries the plain
            // getter.
            if (textTransValue.equals("")) {
                method = object.getClass().getMethod(methodName);
                textTransValue = (String) method.invoke(object);
            }
        } catch (Exception e) {
            //el objeto no tiene traducciones, devolver el valor base
            try {
                method = object.getClass().getMethod(methodName);
                textTransValue = (String) method.invoke(object);
            } catch (Exception e2) {
                Log.e("getTranslatedValue", "No se ha encontrado el método " + methodName);
            }
        } finally {
            if (TextUtils.isEmpty(textTransValue)) {
                translatedValue = "";
            } else {
                translatedValue = textTransValue;
            }
        }
        return translatedValue;
    }

    /**
     * Precondition: name must be non-empty, or charAt(0) throws.
     */
    private static String firstUpper(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public static String getLang(Context context) {
        /*
         * Obtiene el idioma preferido por el usuario
         * Primero intenta obtenerlo de las preferencias, si no es encuentra el idioma por defecto del teléfono
         */

        String idioma = Preferences.getString(context, "idioma");
        // Both a never-saved key (null) and "" count as unset.
        if (TextUtils.isEmpty(idioma)) {
            idioma = Locale.getDefault().getLanguage();

            // A device locale of "ca" maps to the app's own "va" code.
            if (idioma.equalsIgnoreCase("ca")) {
                idioma = "va";
            } else {
                // Si el idioma del dispositivo no se encuentra entre los específicos de la app, entonces el idioma por defecto será español
                boolean contieneIdioma = Arrays.asList(context.getResources().getStringArray(R.array.languageValues)).contains(idioma);
                // Only codes listed in R.array.languageValues are kept; anything else becomes
                // "es".
                idioma = contieneIdioma ? idioma : "es";
            }
        }

        return idioma;
    }

    /**
     * Mapping: va or ca 2, en 3, fr 4, de 5, it 6, nl 7, anything else including "es" 1.
     */
    public static int getLangInt(Context context) {
        /*
         * Obtiene el idioma preferido por el usuario en entero
         * Primero intenta obtenerlo de las preferencias, si no es encuentra el idioma por defecto del teléfono
         */
        int iLang = 1;
        String lang = getLang(context);

        if ("va".equalsIgnoreCase(lang) || "ca".equalsIgnoreCase(lang)) {
            iLang = 2;
        } else if ("en".equalsIgnoreCase(lang)) {
            iLang = 3;
        }else if("fr".equalsIgnoreCase(lang)) {
            iLang = 4;
        }else if("de".equalsIgnoreCase(lang)) {
            iLang = 5;
        }else if("it".equalsIgnoreCase(lang)) {
            iLang = 6;
        }else if("nl".equalsIgnoreCase(lang)) {
            iLang = 7;
        }

        return iLang;
    }

    /**
     * Only codes 2 and 3 get a suffix here. Code 4 gives "getNombre" here but "getNombreEn" in
     * getTranslatedValue.
     */
    public static String getMethodByLang(int iLang, String methodName) {

        if (iLang == 2) {
            methodName += "Va";
        } else if (iLang == 3) {
            methodName += "En";
        }

        return methodName;
    }
    @NonNull
    public static String getStringByLocal(Context context, int id, String locale) {
        return getStringByLocalPlus17(context, id, locale);
    }

    /**
     * Use this method when application supports API 17 or higher.
     */
    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
    @NonNull
    private static String getStringByLocalPlus17(Context context, int id, String locale) {
        Resources result;

        // Works on a copy so that changing its locale leaves the context's own configuration
        // untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(locale));
        result = context.createConfigurationContext(configuration)
                .getResources();

        return result.getString(id);
    }

    public static void setLanguageByIntent(Intent intent, Context context){
        // Reapplies the stored or derived language when the intent carries a "languageChanged"
        // extra, whatever its value, or when the flag is still false.
        if((intent.getExtras() != null && intent.getExtras().containsKey("languageChanged")) || !Preferences.getBoolean(context,"languageChanged")){
            Utils.setLocale(context, getLang(context));
            updateLanguageChangedPreference(context, true);
        }else{
            // The flag is set but no language is stored: apply the raw device language, without
            // the "ca" to "va" mapping or the "es" fallback, and clear the flag.
            if(TextUtils.isEmpty(Preferences.getString(context, "idioma"))){
                Utils.setLocale(context, Locale.getDefault().getLanguage());
                updateLanguageChangedPreference(context, false);
            }
            else{
                Utils.setLocale(context, getLang(context));
                updateLanguageChangedPreference(context, true);
            }
        }
    }

    private static void updateLanguageChangedPreference(Context context, Boolean hasLanguageChanged){
        Preferences.updatePrefs(context, "languageChanged", hasLanguageChanged);
    }
}
