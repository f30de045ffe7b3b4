/*
 * Reads and writes the theme mode, stored as an int under "background_dark_mode", and a boolean
 * switch stored under "dark_mode_switch" in SharedPreferences. The predicates map the int as 0
 * auto, 1 always light, 2 always dark and 3 scheduled dark, so any other value makes all four
 * false.
 */
package app.theme;

import android.content.SharedPreferences;

import app.analytics.GeneralEvents;

import kotlin.jvm.internal.Intrinsics;

public final class DarkModeRepository {
    private final SharedPreferences sharedPreferences;

    public DarkModeRepository(final SharedPreferences sharedPreferences) {
        super();
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.sharedPreferences = sharedPreferences;
    }

    public final int getDarkModeSetting() {
        // A missing key yields 0, so a fresh install reads as auto mode.
        return this.sharedPreferences.getInt("background_dark_mode", 0);
    }

    public final boolean isDarkModeSwitchOn() {
        return this.sharedPreferences.getBoolean("dark_mode_switch", false);
    }

    public final boolean isAlwaysDark() {
        boolean result;
        if (this.getDarkModeSetting() == 2) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public final boolean isAutoMode() {
        boolean result;
        if (this.getDarkModeSetting() == 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public final boolean isAlwaysLight() {
        boolean result;
        if (this.getDarkModeSetting() == 1) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public final boolean isScheduledDark() {
        boolean result;
        if (this.getDarkModeSetting() == 3) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * SharedPreferences keeps such listeners weakly, so the caller must hold its own reference to
     * the listener.
     */
    public final void registerListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * The change is logged before the write; apply updates memory at once and notifies registered
     * listeners with the key "background_dark_mode".
     */
    public final void setDarkModeSetting(final int darkModeSetting) {
        GeneralEvents.logThemeChanged(darkModeSetting);
        this.sharedPreferences.edit().putInt("background_dark_mode", darkModeSetting).apply();
    }
}
