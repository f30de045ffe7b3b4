/*
 * Shows the advanced settings screen, where one preference asks for confirmation and then starts
 * an article redownload through the activity's SettingsViewModel. The activity creates the view
 * model, adds the fragment, and observes the view model's events. A ShowMain event returns the
 * user to MainActivity, and a ShowMessage event shows a toast. The fragment reaches the view model
 * through its host activity, so it only works inside an AdvancedSettingsActivity.
 */
package com.cytaren.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.analytics.GeneralEvents;
import app.dialogs.SettingsFragment;
import app.util.ToastKt;
import com.cytaren.android.settings.SettingsEvent;
import com.cytaren.android.settings.SettingsViewModel;

public class AdvancedSettingsActivity extends ToolbarActivity {
    private SettingsViewModel viewModel;

    public static class AdvancedSettingsFragment extends SettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setPreferencesFromResource(R.xml.preference_advanced_screen);

            PreferenceScreen root = getPreferenceScreen();
            // The XML must declare a preference with this key, otherwise findPreference returns
            // null and the next line throws.
            Preference redownload = root.findPreference("prefs_redownload");
            redownload.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.settings_dialog_redownload_title);
                    builder.setMessage(R.string.settings_dialog_redownload_message);
                    builder.setPositiveButton(R.string.settings_dialog_redownload_positive_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The cast fails with a ClassCastException if the fragment is hosted
                            // by any other activity type.
                            redownloadArticles((AdvancedSettingsActivity) requireActivity());
                            dialog.dismiss();
                        }
                    });
                    // A null listener still lets the negative button close the dialog, without any
                    // other action.
                    builder.setNegativeButton(R.string.settings_dialog_cancel_button, null);

                    AlertDialog dialog = builder.create();
                    dialog.show();

                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }

        private void redownloadArticles(AdvancedSettingsActivity activity) {
            GeneralEvents.logRedownloadArticles();
            // The redownload result comes back as a ShowMain or ShowMessage event through the
            // observer set up in observeViewModel.
            getViewModel(activity).onRedownload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        // Scoping the view model to this activity keeps the same instance across configuration
        // changes, so events are not lost on rotation.
        this.viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);

        setupToolbar();
        observeViewModel();

        // On recreation the fragment manager restores the existing fragment, so the fragment is
        // added only on first creation to avoid replacing it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new AdvancedSettingsFragment())
                    .commit();
        }

        applyBackgroundTheme();
    }

    @Override
    public void setTheme(int resid) {
        // The requested resid is ignored, so this activity always uses LightTheme.
        super.setTheme(R.style.LightTheme);
    }

    private void setupToolbar() {
        setTitle2(getString(R.string.settings_advanced));
        setNavigationVisible(true);
        setNavigationIcon(R.drawable.ic_back);
        setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void observeViewModel() {
        viewModel.getState().observe(this, settingsEvent -> handleEvent((SettingsEvent) settingsEvent));
    }

    /**
     * Events other than ShowMain and ShowMessage are ignored.
     */
    private void handleEvent(SettingsEvent event) {
        if (event instanceof SettingsEvent.ShowMain) {
            navigateToMain(this);
        } else if (event instanceof SettingsEvent.ShowMessage) {
            SettingsEvent.ShowMessage message = (SettingsEvent.ShowMessage) event;
            ToastKt.showToastText(this, message.getMessage().toText());
        }
    }

    private void navigateToMain(ToolbarActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared and the
        // existing instance receives the intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityWithTransition(intent);
        activity.finish();
    }

    /**
     * Package-level access lets the nested fragment read the private field of its host.
     */
    static SettingsViewModel getViewModel(AdvancedSettingsActivity activity) {
        return activity.viewModel;
    }
}
