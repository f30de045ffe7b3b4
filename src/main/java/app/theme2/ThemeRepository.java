/*
 * Thin wrapper over one SharedPreferences that reads and writes the dark-mode switch flag and an
 * integer background mode, with one predicate for each mode value from 0 to 3.
 */
package app.theme2;

import android.content.SharedPreferences;

import app.analytics.GeneralEvents;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeRepository {
    private final SharedPreferences preferences;

    public ThemeRepository(final SharedPreferences sharedPreferences) {
        super();
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.preferences = sharedPreferences;
    }

    public void enableDarkModeSwitch() {
        preferences.edit().putBoolean("dark_mode_switch", true).apply();
    }

    public int getBackgroundMode() {
        // An unset key reads as 0, so fresh preferences count as light mode.
        return preferences.getInt("background_dark_mode", 0);
    }

    public boolean isDarkModeSwitchOn() {
        return preferences.getBoolean("dark_mode_switch", false);
    }

    public boolean isDarkMode() {
        return getBackgroundMode() == 2;
    }

    public boolean isLightMode() {
        return getBackgroundMode() == 0;
    }

    public boolean isFollowSystemMode() {
        return getBackgroundMode() == 1;
    }

    public boolean isAutoMode() {
        return getBackgroundMode() == 3;
    }

    public void registerListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void setBackgroundMode(final int v) {
        // The analytics event is logged before the write, even when v equals the stored mode;
        // apply updates memory at once and writes to disk later.
        GeneralEvents.logThemeChanged(v);
        preferences.edit().putInt("background_dark_mode", v).apply();
    }
}
