package com.cytaren.android.widget;

import app.support.PreferenceStore;
import app.theme2.ThemeResources;

/**
 * Injection entry point for NoContentFragment. inject() casts the generated component to this
 * type.
 */
public interface NoContentFragmentInjector {
    void injectFragment(NoContentViewPager.NoContentFragment fragment);

    /**
     * The component's setters for the fragment's two injected fields; each stores the value as
     * given.
     */
    static void injectPreferenceStore(NoContentViewPager.NoContentFragment instance, PreferenceStore param) {
        instance.preferences = param;
    }

    static void injectThemeResources(NoContentViewPager.NoContentFragment instance, ThemeResources param) {
        instance.themeSettings = param;
    }
}
