package app.settings;

import com.cytaren.android.settings.SettingsFragment;

import app.support.PreferenceStore;

public abstract class SettingsFragmentBinder {
    public static void injectPreferenceStore(SettingsFragment fragment, PreferenceStore preferenceStore) {
        // Writes the field directly, so call this before the fragment reads preferences.
        fragment.preferences = preferenceStore;
    }
}
