/*
 * Holds the settings view model's fully qualified class name as a string.
 */
package app.settings;

public abstract class SettingsViewModelClassName {
    public static String KEY_COPY = "com.cytaren.android.settings.SettingsViewModel";
}
