/*
 * Bridges preference clicks to static handlers on SettingsActivity.SettingsPreference. The mode
 * chosen when a preference is wired decides which handler receives the stored SettingsPreference
 * and the clicked preference, and that handler's boolean becomes the click result.
 */
package es.dravafen.lanzadera.activities;

import android.preference.Preference;

public final class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int mode;
    public final SettingsActivity.SettingsPreference preference;

    public SettingsPreferenceClickListener(SettingsActivity.SettingsPreference preference, int mode) {
        this.mode = mode;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int interceptMode = this.mode;
        SettingsActivity.SettingsPreference target = this.preference;
        // Modes 0 to 4 map to the about, version, maps, legal-notice and accessibility handlers,
        // and any other value goes to the privacy handler. The returned boolean tells Android
        // whether the click was handled.
        switch (interceptMode) {
            case 0:
                return SettingsActivity.SettingsPreference.invokeAboutClick(target, preference);
            case 1:
                return SettingsActivity.SettingsPreference.invokeVersionClick(target, preference);
            case 2:
                return SettingsActivity.SettingsPreference.invokeMapsClick(target, preference);
            case 3:
                return SettingsActivity.SettingsPreference.invokeLegalNoticeClick(target, preference);
            case 4:
                return SettingsActivity.SettingsPreference.invokeAccessibilityClick(target, preference);
            default:
                return SettingsActivity.SettingsPreference.invokePrivacyClick(target, preference);
        }
    }
}
