/*
 * Static setters that give a ThemedActivity its injected ThemeManager, FontManager,
 * PreferenceStore and ThemeResources. The field names differ: the ThemeManager lands in
 * appInitializer, the PreferenceStore in session and the ThemeResources in themeSettings, which
 * onCreate also copies into theme.
 */
package com.cytaren.android;

import app.support.PreferenceStore;
import app.theme2.ThemeManager;
import app.theme2.ThemeResources;

import com.cytaren.android.util.fonts.FontManager;

public abstract class ThemedActivityInjector {
    public static void injectThemeManager(ThemedActivity instance, ThemeManager param) {
        instance.appInitializer = param;
    }

    public static void injectFontManager(ThemedActivity instance, FontManager param) {
        instance.fontManager = param;
    }

    public static void injectPreferenceStore(ThemedActivity instance, PreferenceStore param) {
        instance.session = param;
    }

    public static void injectThemeResources(ThemedActivity instance, ThemeResources param) {
        instance.themeSettings = param;
    }

}
