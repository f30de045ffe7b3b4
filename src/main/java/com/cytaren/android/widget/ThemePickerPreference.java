/*
 * Shows four theme swatches as a preference row and keeps their highlight in step with a stored
 * background number. Building the view inflates the layout, finds the swatches, gives them one
 * shared click listener and highlights the stored choice. A click highlights its swatch, stores
 * its number and commits. updateSelection needs the swatch fields that onCreateView sets.
 */
package com.cytaren.android.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytaren.android.R;
import com.cytaren.android.util.Preferences;

/**
 * Displays a color theme picker.
 */
public class ThemePickerPreference extends Preference {
	ThemeCheckbox mLightCheckbox;
	ThemeCheckbox mStormCheckbox;
	ThemeCheckbox mSepiaCheckbox;
	ThemeCheckbox mDarkCheckbox;
	Preferences mPreferences;

	public ThemePickerPreference(Context context) {
		super(context);
		mPreferences = new Preferences(context, null);
	}

	public ThemePickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPreferences = new Preferences(context, null);
	}

	// Theme values: 0 = light, 1 = sepia, 2 = dark, 3 = storm
	public void updateSelection(int theme) {
		// Exactly one swatch is selected for values 0 to 3; any other value clears all four.
		mLightCheckbox.setSelected(theme == 0);
		mStormCheckbox.setSelected(theme == 3);
		mSepiaCheckbox.setSelected(theme == 1);
		mDarkCheckbox.setSelected(theme == 2);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.preferences_themepicker, null);

		mLightCheckbox = (ThemeCheckbox)v.findViewById(R.id.light_checkbox);
		mStormCheckbox = (ThemeCheckbox)v.findViewById(R.id.storm_checkbox);
		mSepiaCheckbox = (ThemeCheckbox)v.findViewById(R.id.sepia_checkbox);
		mDarkCheckbox = (ThemeCheckbox)v.findViewById(R.id.dark_checkbox);

		// One listener serves all four swatches and tells them apart by comparing the clicked view
		// with each field.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == mLightCheckbox) {
					updateSelection(0);
					mPreferences.setBackground(0);
				} else if (v == mSepiaCheckbox) {
					updateSelection(1);
					mPreferences.setBackground(1);
				} else if (v == mDarkCheckbox) {
					updateSelection(2);
					mPreferences.setBackground(2);
				} else if (v == mStormCheckbox) {
					updateSelection(3);
					mPreferences.setBackground(3);
				}
				// Commit runs on every click, even when no branch matched and no background was
				// set.
				mPreferences.commit();
			}
		};

		mLightCheckbox.setOnClickListener(clickListener);
		mDarkCheckbox.setOnClickListener(clickListener);
		mSepiaCheckbox.setOnClickListener(clickListener);
		mStormCheckbox.setOnClickListener(clickListener);

		// Restores the highlight each time the view is built, so a stored 3 selects the storm
		// swatch.
		updateSelection(mPreferences.getBackground());

		return v;
	}
}
