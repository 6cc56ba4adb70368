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
import es.dravafen.lanzadera.constant.Language;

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
     * Calls get<Atributo> by reflection with a language suffix: LANGUAGE_VA_INDEX adds "Va",
     * LANGUAGE_ES_INDEX adds nothing, and every other code, including LANGUAGE_FR_INDEX to
     * LANGUAGE_NL_INDEX, adds "En". Example: "nombre" with LANGUAGE_VA_INDEX calls
     * getNombreVa(). A missing suffixed getter or an empty translation falls back to the plain
     * getter. Any remaining failure, null or empty value returns "", never null.
     */
    public static String getTranslatedValue(int iLang, Object object, String atributo) {
        String translatedValue = "";
        String methodName = "get" + firstUpper(atributo);
        Method method = null;
        String textTransValue = null;

        try {
            if (iLang == Language.LANGUAGE_VA_INDEX) {
                method = object.getClass().getMethod(methodName + "Va");
                textTransValue = (String) method.invoke(object);
            } else if (iLang == Language.LANGUAGE_ES_INDEX) {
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
     * Mapping: va or ca LANGUAGE_VA_INDEX, en LANGUAGE_EN_INDEX, fr LANGUAGE_FR_INDEX, de
     * LANGUAGE_DE_INDEX, it LANGUAGE_IT_INDEX, nl LANGUAGE_NL_INDEX, anything else including "es"
     * LANGUAGE_ES_INDEX.
     */
    public static int getLangInt(Context context) {
        /*
         * Obtiene el idioma preferido por el usuario en entero
         * Primero intenta obtenerlo de las preferencias, si no es encuentra el idioma por defecto del teléfono
         */
        int iLang = Language.LANGUAGE_ES_INDEX;
        String lang = getLang(context);

        if ("va".equalsIgnoreCase(lang) || "ca".equalsIgnoreCase(lang)) {
            iLang = Language.LANGUAGE_VA_INDEX;
        } else if ("en".equalsIgnoreCase(lang)) {
            iLang = Language.LANGUAGE_EN_INDEX;
        }else if("fr".equalsIgnoreCase(lang)) {
            iLang = Language.LANGUAGE_FR_INDEX;
        }else if("de".equalsIgnoreCase(lang)) {
            iLang = Language.LANGUAGE_DE_INDEX;
        }else if("it".equalsIgnoreCase(lang)) {
            iLang = Language.LANGUAGE_IT_INDEX;
        }else if("nl".equalsIgnoreCase(lang)) {
            iLang = Language.LANGUAGE_NL_INDEX;
        }

        return iLang;
    }

    /**
     * Only LANGUAGE_VA_INDEX and LANGUAGE_EN_INDEX get a suffix here. LANGUAGE_FR_INDEX gives
     * "getNombre" here but "getNombreEn" in getTranslatedValue.
     */
    public static String getMethodByLang(int iLang, String methodName) {

        if (iLang == Language.LANGUAGE_VA_INDEX) {
            methodName += "Va";
        } else if (iLang == Language.LANGUAGE_EN_INDEX) {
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
