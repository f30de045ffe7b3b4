/*
 * Flag check whose isEnabled returns true for every caller.
 */
package app.settings;

public abstract class SettingsFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
