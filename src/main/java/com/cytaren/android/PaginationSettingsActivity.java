/*
 * Shows the pagination settings screen: the activity sets up a toolbar whose back arrow closes it,
 * then places a settings fragment in the content area that loads its preferences from an XML
 * resource.
 */
package com.cytaren.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;

import app.dialogs.SettingsFragment;

public class PaginationSettingsActivity extends ToolbarActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                setContentView(R.layout.activity_settings);
                setTitle2(getString(R.string.settings_pagination_title));
                setNavigationVisible(true);
                setNavigationIcon(R.drawable.ic_back);
                setNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                finish();
                        }
                });

                // Runs on every onCreate, with no check of savedInstanceState, so after a
                // recreation a fresh fragment replaces whatever the fragment manager restored into
                // R.id.content.
                getSupportFragmentManager().beginTransaction().replace(R.id.content, new PaginationSettingsFragment()).commit();

                applyBackgroundTheme();
        }

        @Override
        public void setTheme(int resId) {
                // The requested resId is ignored, so every theme request, including the
                // framework's own, ends up with LightTheme.
                super.setTheme(R.style.LightTheme);
        }

        public static class PaginationSettingsFragment extends SettingsFragment
                implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);

                        // The preference list comes entirely from this XML resource.
                        setPreferencesFromResource(R.xml.preference_pagination_screen);
                }
        }
}
