/*
 * Shows four ThemeCheckbox views, one per reading theme, and marks the one matching the theme
 * stored in Settings as selected. onCreateView inflates the row, binds the checkboxes, gives all
 * four one shared ThemeClickListener and then applies the stored theme through selectTheme.
 */
package com.cytaren.android.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytaren.android.R;
import com.cytaren.android.settings.Settings;
import com.cytaren.android.widget.ThemeCheckbox;

/**
 * Custom preference that shows a checkbox for each reading theme.
 */
public class ThemePickerPreference extends Preference {

    ThemeCheckbox lightCheckbox;
    ThemeCheckbox darkCheckbox;
    ThemeCheckbox sepiaCheckbox;
    ThemeCheckbox stormCheckbox;
    /**
     * Built with a null second argument in both constructors; this class reads only the stored
     * theme id from it.
     */
    Settings themeManager;

    public ThemePickerPreference(Context context) {
        super(context);
        themeManager = new Settings(context, null);
    }

    public ThemePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeManager = new Settings(context, null);
    }

    // Theme ids: 0 light, 1 sepia, 2 dark, 3 storm
    public void selectTheme(int theme) {
        // Exactly one checkbox is selected for ids 0 to 3, so theme 1 selects only sepia; any
        // other id clears all four. The fields are assigned only in onCreateView, so that must run
        // first.
        lightCheckbox.setSelected(theme == 0);
        stormCheckbox.setSelected(theme == 3);
        sepiaCheckbox.setSelected(theme == 1);
        darkCheckbox.setSelected(theme == 2);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.preferences_themepicker, null);
        lightCheckbox = (ThemeCheckbox) view.findViewById(R.id.light_checkbox);
        stormCheckbox = (ThemeCheckbox) view.findViewById(R.id.storm_checkbox);
        sepiaCheckbox = (ThemeCheckbox) view.findViewById(R.id.sepia_checkbox);
        darkCheckbox = (ThemeCheckbox) view.findViewById(R.id.dark_checkbox);

        final ThemeClickListener l = new ThemeClickListener(this);
        lightCheckbox.setOnClickListener(l);
        darkCheckbox.setOnClickListener(l);
        sepiaCheckbox.setOnClickListener(l);
        stormCheckbox.setOnClickListener(l);

        selectTheme(themeManager.getTheme());

        return view;
    }
}
