/*
 * Hosts a PreferenceFragment built from R.xml.settings and wires each preference to an action. The
 * fragment's onCreate fills the language list from the tourist or citizen array, depending on
 * Utils.isTurista. It also attaches click handlers that open pages, a version dialog or other
 * activities, and removes "user_type" from whichever group holds it. Choosing a new language sets
 * the locale and runs ChangeLang. ChangeLang re-registers the stored token with ServerUtilities,
 * finishes the activity and restarts SplashActivity in a fresh task. ShowUrl asks UrlService for a
 * page by key and language and opens the result.
 */
package es.dravafen.lanzadera.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;

import androidx.appcompat.app.AppCompatDelegate;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.cliente.LanzaderaRestAdapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.service.UrlService;
import es.dravafen.lanzadera.types.ServerUtilities;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Preferences;
import es.dravafen.lanzadera.utils.Utils;

import java.io.IOException;

public class SettingsActivity extends BaseActivity {

    static {
        // Allow vector drawables to be loaded from resources on older platforms
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.ajustes);
        // The preference fragment replaces whatever is in content_frame.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new SettingsPreference()).commit();
    }

    public static class SettingsPreference extends PreferenceFragment {

        private boolean invokePrivacyClick(Preference preference) {
            // Unlike the accessibility and legal notice pages, whose addresses are built here, the
            // privacy page's URL is fetched from UrlService under the "privacidad" key.
            new ShowUrl("privacidad", getActivity().getString(R.string.mnu_privacidad)).execute();
            return true;
        }

        private boolean invokeAccessibilityClick(Preference preference) {
            // A language int of LANGUAGE_VA_INDEX selects the "val" page, any other value the "cas"
            // page.
            String url = LocaleUtils.getLangInt(getActivity()) == Language.LANGUAGE_VA_INDEX ?
                    "https://www.city.example/val/accessibilitat_app"
                    : "https://www.city.example/cas/accesibilidad_app";
            // The preference's own title is passed as the page title, while the legal notice uses
            // a string resource instead.
            Utils.openUrl((BaseActivity) getActivity(), url, String.valueOf(preference.getTitle()));
            return true;
        }

        private boolean invokeLegalNoticeClick(Preference preference) {
            String url = LocaleUtils.getLangInt(getActivity()) == Language.LANGUAGE_VA_INDEX ?
                    "https://www.city.example/val/avis-legal"
                    : "https://www.city.example/cas/aviso-legal";
            Utils.openUrl((BaseActivity) getActivity(), url,getActivity().getString(R.string.mnu_aviso_legal));
            return true;
        }

        /**
         * The method is static and matches the click listener's signature, so it can serve as the
         * dialog button's method reference.
         */
        private static void invokeDismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        private boolean invokeVersionClick(Preference preference) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getActivity().getString(R.string.mnu_version));
            String device_id = Preferences.getIdDispositivo(getActivity());
            // The message has three parts separated by blank lines: the app version name, the
            // device name and the stored device id.
            builder.setMessage(getActivity().getString(R.string.mnu_version_text) + " " + Utils.getAppVersionName(getActivity()) + "\n\n" + getActivity().getString(R.string.mnu_version_text_name) + " " + Utils.getDeviceName(getActivity()) + "\n\n" + getActivity().getString(R.string.mnu_version_text_id) + " " + device_id);
            builder.setPositiveButton(getActivity().getString(R.string.form_accept), SettingsPreference::invokeDismissDialog);
            builder.show();
            return true;
        }

        private boolean invokeAboutClick(Preference preference) {
            getActivity().startActivity(new Intent(getActivity(), AboutActivity.class));
            return true;
        }

        private boolean invokeMapsClick(Preference preference) {
            Intent intent = new Intent(preference.getContext(), MapsSelectAreaActivity.class);
            // The title extra carries the preference's CharSequence title unchanged.
            intent.putExtra("title", preference.getTitle());
            startActivity(intent);
            return true;
        }

        /**
         * Both setup methods use the same index mapping and differ only in the entry labels they
         * show. setEntries replaces the visible labels and leaves the entry values from the XML as
         * they are.
         */
        private void setupCitizenLanguages(String lang, ListPreference listPreference){
            listPreference.setEntries(getResources().getTextArray(R.array.citizenLanguages));
            listPreference.setValueIndex(getIndexByLanguage(lang));
        }

        private void setupTouristLanguages(String lang, ListPreference listPreference){
            listPreference.setEntries(getResources().getTextArray(R.array.touristLanguages));
            listPreference.setValueIndex(getIndexByLanguage(lang));
        }

        /**
         * Maps a language code to a zero-based list index, using a one-based table followed by a
         * decrement. For example, "en" gives 3 then 2, "fr" and "de" both give 4 then 3, and any
         * other code gives 1 then 0. equalsIgnoreCase is called on the literal, so a null lang
         * falls through to the last branch.
         */
        private int getIndexByLanguage(String lang){
            int res;

            if ("va".equalsIgnoreCase(lang)) {
                res = 2;
            } else if ("en".equalsIgnoreCase(lang)) {
                res = 3;
            } else if ("fr".equalsIgnoreCase(lang) || "de".equalsIgnoreCase(lang)) {
                res = 4;
            } else if ("it".equalsIgnoreCase(lang)) {
                res = 6;
            } else if ("nl".equalsIgnoreCase(lang)) {
                res = 7;
            } else {
                res = 1;
            }

            res--;
            return res;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);

            // Returning true from the listener lets the list store the new value. The new value is
            // cast to String, which is the type of a ListPreference's values.
            ListPreference languagList = (ListPreference) findPreference("languageList");
            setupLanguages(languagList);
            languagList.setOnPreferenceChangeListener((preference, newValue) -> {
                Utils.setLocale(getActivity(), (String) newValue);
                new ChangeLang().execute();
                return true;
            });

            Preference acercaDe = findPreference("acerca_de");
            acercaDe.setOnPreferenceClickListener(this::invokeAboutClick);
            Preference version = findPreference("version");
            version.setOnPreferenceClickListener(this::invokeVersionClick);
            Preference mapas = findPreference("mis_zonas");
            mapas.setOnPreferenceClickListener(this::invokeMapsClick);
            Preference aviso = findPreference("aviso_legal");
            aviso.setOnPreferenceClickListener(this::invokeLegalNoticeClick);
            Preference accesibilidad = findPreference("accesibilidad");
            accesibilidad.setOnPreferenceClickListener(this::invokeAccessibilityClick);
            Preference privacidad = findPreference("privacidad");
            privacidad.setOnPreferenceClickListener(this::invokePrivacyClick);

            // removePreference acts only on a group's own children, so the direct parent of
            // "user_type" is found first by searching from the root screen.
            Preference userType = findPreference("user_type");
            if (userType != null) {
                PreferenceGroup parentPreferenceGroup = findParentPreference(getPreferenceScreen(), userType);
                if (parentPreferenceGroup != null) {
                    parentPreferenceGroup.removePreference(userType);
                }
            }
        }

        // Recursively looks for the group that directly contains the target preference
        private PreferenceGroup findParentPreference(PreferenceGroup parentPreferenceGroup, Preference targetPreference) {
            // The search is depth-first, in child order, and compares by identity. It returns the
            // first group that directly holds the target, or null when the target is not found
            // under this group.
            for (int i = 0; i < parentPreferenceGroup.getPreferenceCount(); i++) {
                Preference childPreference = parentPreferenceGroup.getPreference(i);
                if (childPreference == targetPreference) {
                    return parentPreferenceGroup;
                } else if (childPreference instanceof PreferenceGroup) {
                    PreferenceGroup nestedParentPreferenceGroup = findParentPreference((PreferenceGroup) childPreference, targetPreference);
                    if (nestedParentPreferenceGroup != null) {
                        return nestedParentPreferenceGroup;
                    }
                }
            }

            return null;
        }

        public void setupLanguages(ListPreference listPreference) {
            String lang = LocaleUtils.getLang(getActivity());

            if (Utils.isTurista(getActivity())) {
                setupTouristLanguages(lang, listPreference);
            } else {
                setupCitizenLanguages(lang, listPreference);
            }
        }

        /**
         * The task is an inner class so it can reach the fragment's getActivity().
         */
        public class ChangeLang extends AsyncTask<Void, Void, Void> {

            @Override
            public Void doInBackground(Void... voids) {
                // The token lookup and registration run in doInBackground, off the UI thread.
                String token = Preferences.getToken(getActivity());
                ServerUtilities.register(getActivity(), token);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // If the fragment is detached, getActivity() returns null and finish() throws. The
                // catch then returns without starting SplashActivity.
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    return;
                }

                Intent intent = new Intent(getActivity(), SplashActivity.class);
                // The flags clear the existing task, so SplashActivity starts a new stack. The
                // intent also carries languageChanged set to true.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("languageChanged", true);
                startActivity(intent);

            }
        }

        public class ShowUrl extends AsyncTask<Void, String, String> {
            /**
             * url holds the key sent to UrlService.getUrl, for example "privacidad", not a full
             * address.
             */
            private final String url;
            private final String title;

            @Override
            public String doInBackground(Void... params) {
                try {
                    // The request includes the current language. An IOException ends in null.
                    return LanzaderaRestAdapter.build(getActivity()).create(UrlService.class).getUrl(url, LocaleUtils.getLang(getActivity())).execute().body();
                } catch (IOException e) {
                }
                return null;
            }

            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);

                // Nothing opens if the request failed or the fragment has been detached since the
                // task started.
                if (result == null) return;
                if (getActivity() == null) return;
                Utils.openUrl((BaseActivity) getActivity(), result);
            }

            public ShowUrl(String url, String title) {
                this.url = url;
                this.title = title;
            }
        }
    }
}
