/*
 * Static setters that assign ToolbarActivity's injected fields from outside the instance. They
 * write the protected fields directly, so this class must stay in the same package as
 * ToolbarActivity.
 */
package com.cytaren.android;

import app.theme.SystemThemeSync;
import app.theme.ThemeSettings;
import app.support.PreferenceStore;
import com.cytaren.android.util.fonts.FontManager;

public abstract class ToolbarActivityInjector {
    /**
     * Each setter only assigns the field, with no null check, and a later call overwrites an
     * earlier one.
     */
    public static void setAppInitializer(ToolbarActivity instance, SystemThemeSync appInitializer) {
        instance.appInitializer = appInitializer;
    }

    public static void setFontManager(ToolbarActivity instance, FontManager fontManager) {
        instance.fontManager = fontManager;
    }

    public static void setSession(ToolbarActivity instance, PreferenceStore session) {
        instance.session = session;
    }

    public static void setThemeSettings(ToolbarActivity instance, ThemeSettings themeSettings) {
        instance.themeSettings = themeSettings;
    }
}
