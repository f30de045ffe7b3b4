/*
 * Static setters that store the given AppPreferences and ThemeSettings, as passed, in a
 * NoContentFragment's analytics and themes fields.
 */
package com.cytaren.android.widget;

import app.util.AppPreferences;

import app.theme.ThemeSettings;

public abstract class NoContentInjection {
    public static void injectAnalytics(NoContentViewPager.NoContentFragment instance, AppPreferences analytics) {
        instance.analytics = analytics;
    }

    public static void injectThemes(NoContentViewPager.NoContentFragment instance, ThemeSettings themes) {
        instance.themes = themes;
    }
}
