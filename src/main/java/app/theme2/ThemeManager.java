/*
 * Keeps the stored background mode matched to the system night mode while the dark-mode switch
 * preference is on. The constructor records the current night state and registers itself as a
 * preference listener. The owner must call onUiModeChanged on configuration changes, and it acts
 * only when night mode actually flips. initialize re-reads night mode, turns the switch on and
 * applies the mode once.
 */
package app.theme2;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeManager implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final Resources resources;
    private final ThemeRepository themeRepository;
    private boolean darkActive;

    public ThemeManager(
        final Resources resources,
        final ThemeRepository themeRepository
    ) {
        super();
        Intrinsics.checkNotNullParameter(resources, "resources");
        Intrinsics.checkNotNullParameter(themeRepository, "themeRepository");
        this.resources = resources;
        this.themeRepository = themeRepository;
        darkActive = isSystemInDarkMode();
        themeRepository.registerListener(this);
    }

    private boolean isDarkSwitchOn() {
        return themeRepository.isDarkModeSwitchOn();
    }

    private boolean isSystemInDarkMode() {
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    // Stores background mode 2 while the system is dark and mode 0 while it is light.
    private void applyBackgroundMode() {
        // canUpdate holds for stored modes 0 and 1, and wantsDarkSwitch holds for modes 2 and 3.
        // For example, system dark with mode 1 stores 2, system light with mode 3 stores 0, and
        // system dark with mode 3 writes nothing.
        boolean canUpdate = themeRepository.isLightMode() || themeRepository.isFollowSystemMode();
        boolean wantsDarkSwitch = themeRepository.isDarkMode() || themeRepository.isAutoMode();
        if (darkActive && canUpdate) {
            themeRepository.setBackgroundMode(2);
        } else if (!darkActive && wantsDarkSwitch) {
            themeRepository.setBackgroundMode(0);
        }
    }

    public void onUiModeChanged() {
        boolean _darkActive = isSystemInDarkMode();
        if (this.darkActive != _darkActive) {
            this.darkActive = _darkActive;
            if (isDarkSwitchOn()) {
                applyBackgroundMode();
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(
        final SharedPreferences sharedPreferences,
        final String s
    ) {
        // Writes to background_dark_mode also reach this listener but fail this key check, so
        // setBackgroundMode cannot loop back here.
        if (Intrinsics.areEqual(s, "dark_mode_switch")) {
            if (isDarkSwitchOn()) {
                applyBackgroundMode();
            }
        }
    }

    public void initialize() {
        darkActive = isSystemInDarkMode();
        themeRepository.enableDarkModeSwitch();
        applyBackgroundMode();
    }
}
