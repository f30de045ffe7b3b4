/*
 * Keeps the stored theme mode in line with the system night mode while the "dark_mode_switch"
 * preference is on. The constructor registers this object with DarkModeRepository. applyDarkMode
 * runs when that switch is turned on, or when the owner's onSystemThemeChanged call sees the night
 * state flip.
 */
package app.theme;

import android.content.SharedPreferences;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class SystemThemeSync implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final Resources resources;
    private final DarkModeRepository themeRepository;
    /**
     * Holds the last observed system night state; it is seeded before the listener is registered
     * so the first comparison has a baseline.
     */
    private boolean isDarkApplied;

    public SystemThemeSync(final Resources resources, final DarkModeRepository themeRepository) {
        super();
        Intrinsics.checkNotNullParameter(resources, "resources");
        Intrinsics.checkNotNullParameter(themeRepository, "themeRepository");
        this.resources = resources;
        this.themeRepository = themeRepository;
        this.isDarkApplied = this.isSystemInDarkMode();
        this.themeRepository.registerListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // Reacts only to the switch. Its own writes to "background_dark_mode" come back with that
        // key and are ignored, and turning the switch off changes nothing.
        if (Intrinsics.areEqual(key, "dark_mode_switch") && this.isDarkModeSwitchOn()) {
            this.applyDarkMode();
        }

    }

    public final void onSystemThemeChanged() {
        boolean newIsDark = this.isSystemInDarkMode();
        boolean isThemeSwitchDifferent = this.isDarkApplied != newIsDark;
        this.isDarkApplied = newIsDark;
        if (isThemeSwitchDifferent && this.isDarkModeSwitchOn()) {
            this.applyDarkMode();
        }

    }

    private final boolean isSystemInDarkMode() {
        boolean isNight;
        // The values 48 and 32 are Configuration.UI_MODE_NIGHT_MASK and UI_MODE_NIGHT_YES.
        if ((this.resources.getConfiguration().uiMode & 48) == 32) {
            isNight = true;
        } else {
            isNight = false;
        }

        return isNight;
    }

    private final boolean isDarkModeSwitchOn() {
        boolean switchOn;
        if (this.themeRepository.isDarkModeSwitchOn()) {
            switchOn = true;
        } else {
            switchOn = false;
        }

        return switchOn;
    }

    /**
     * Example: a dark system with mode 0 or 1 writes 2, and a light system with mode 2 or 3 writes
     * 0; any other pairing leaves the setting alone.
     */
    private final void applyDarkMode() {
        boolean isOnVariantTheme = false;
        boolean isOnDarkVariantTheme = false;
        if (!this.themeRepository.isAutoMode() && !this.themeRepository.isAlwaysLight()) {

        } else {
            isOnVariantTheme = true;
        }


        if (!this.themeRepository.isAlwaysDark() && !this.themeRepository.isScheduledDark()) {

        } else {
            isOnDarkVariantTheme = true;
        }

        if (this.isDarkApplied && isOnVariantTheme) {
            this.themeRepository.setDarkModeSetting(2);
        } else if (!this.isDarkApplied && isOnDarkVariantTheme) {
            this.themeRepository.setDarkModeSetting(0);
        }

    }
}
