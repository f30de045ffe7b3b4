/*
 * Turns a tap on one of the theme picker's checkboxes into a stored background: the view id
 * chooses the Preferences value, the preference's themeManager saves it, and only then does the
 * picker mark it as selected.
 */
package com.cytaren.android.preference;

import android.view.View;

import com.cytaren.android.R;
import com.cytaren.android.util.Preferences;

/**
 * Stores the theme of the tapped checkbox and selects it in the picker.
 */
class ThemeClickListener implements View.OnClickListener {

    private final ThemePickerPreference preference;

    ThemeClickListener(ThemePickerPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        final int theme;
        if (id == R.id.sepia_checkbox) {
            theme = Preferences.BACKGROUND_SEPIA;
        } else if (id == R.id.dark_checkbox) {
            theme = Preferences.BACKGROUND_DARK;
        } else if (id == R.id.storm_checkbox) {
            theme = Preferences.BACKGROUND_STORM;
        } else {
            // Any other id, the light checkbox among them, falls through to light.
            theme = Preferences.BACKGROUND_LIGHT;
        }
        preference.themeManager.setBackground(theme);
        preference.themeManager.commit();
        preference.selectTheme(theme);
    }
}
