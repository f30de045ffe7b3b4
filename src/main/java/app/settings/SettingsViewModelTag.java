/*
 * Holds the same settings view model class name string, under KEY.
 */
package app.settings;

public abstract class SettingsViewModelTag {
    public static String KEY = "com.cytaren.android.settings.SettingsViewModel";
}
