/*
 * Assigns the given AppPreferences to the fragment's preferenceStore, which
 * updatePreferenceSummary later reads.
 */
package app.dialogs;

import app.util.AppPreferences;

public abstract class SettingsBinder {
    public static void bind(SettingsFragment fragment, AppPreferences preferences) {
        fragment.preferenceStore = preferences;
    }
}
