package com.cytaren.android;

import app.support.PreferenceStore;
import app.theme2.ThemeManager;
import app.theme2.ThemeResources;

import com.cytaren.android.util.fonts.FontManager;

/**
 * Static setters for ThemedActivity's protected injected fields. They must stay in the same
 * package to write them.
 */
public abstract class ThemedActivityInjector {
    public static void injectAppInitializer(ThemedActivity instance, ThemeManager param) {
        instance.appInitializer = param;
    }

    public static void injectFontManager(ThemedActivity instance, FontManager param) {
        instance.fontManager = param;
    }

    public static void injectSession(ThemedActivity instance, PreferenceStore param) {
        instance.session = param;
    }

    public static void injectThemeSettings(ThemedActivity instance, ThemeResources param) {
        instance.themeSettings = param;
    }

}
