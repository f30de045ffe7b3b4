/*
 * Static setters that fill BaseFragment's font, preference-store and theme fields.
 * BaseFragment.onCreate registers a listener on the preference store, so injectPreferenceStore
 * must run before onCreate.
 */
package com.cytaren.android.fragment;

import com.cytaren.android.util.fonts.FontManager;

import app.support.PreferenceStore;

import app.theme2.ThemeResources;

public abstract class FragmentInjector {

    public static void injectFontManager(BaseFragment fragment, FontManager fontSettings) {
        fragment.fontSettings = fontSettings;
    }

    public static void injectPreferenceStore(BaseFragment fragment, PreferenceStore preferenceManager) {
        fragment.preferenceManager = preferenceManager;
    }

    public static void injectThemeResources(BaseFragment fragment, ThemeResources themeSettings) {
        fragment.themeSettings = themeSettings;
    }
}
