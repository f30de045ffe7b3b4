/*
 * Static setters that write preference, font and theme objects straight into a BaseFragment's
 * fields, one field per method; each call overwrites whatever that field held before.
 */
package com.cytaren.android.fragment;

import app.theme.ThemeSettings;
import app.util.AppPreferences;

import com.cytaren.android.util.fonts.FontSelector;

public abstract class BaseFragmentInjector {
    public static void injectPreferencesManager(BaseFragment object, AppPreferences value) {
        object.preferencesManager = value;
    }

    public static void injectFontManager(BaseFragment object, FontSelector value) {
        object.fontManager = value;
    }

    public static void injectThemeManager(BaseFragment object, ThemeSettings value) {
        object.themeManager = value;
    }
}
