/*
 * Sets a ThemedDialogFragment's themes field directly to the given ThemeSettings.
 */
package app.dialogs;

import app.theme.ThemeSettings;

public abstract class ThemeInjector {
    public static void setFragmentThemes(ThemedDialogFragment themedDialogFragment, ThemeSettings themeSettings) {
        themedDialogFragment.themes = themeSettings;
    }
}
