/*
 * Preference screen that inflates the advanced settings XML into the "cytaren_preferences" shared
 * preferences. Clicking the redownload preference opens a confirmation dialog. The positive button
 * logs an analytics event and asks the host SettingsActivity to reload settings, while the
 * negative button only closes the dialog.
 */
package app.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.analytics.GeneralEvents;

import com.cytaren.android.R;
import com.cytaren.android.settings.SettingsActivity;

public class AdvancedSettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The file name must be set before inflating, or the preferences would read and write the
        // default shared preferences.
        getPreferenceManager().setSharedPreferencesName("cytaren_preferences");
        setPreferencesFromResource(R.xml.preference_advanced_screen, rootKey);

        // The key must exist in the XML; findPreference would otherwise give null and the next
        // line would throw.
        Preference redownload = getPreferenceScreen().findPreference("prefs_redownload");
        redownload.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.settings_dialog_redownload_title);
                builder.setMessage(R.string.settings_dialog_redownload_message);
                builder.setPositiveButton(R.string.settings_dialog_redownload_positive_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The host activity must be a SettingsActivity, or this cast
                                // throws ClassCastException.
                                redownload((SettingsActivity) requireActivity());
                                dialog.dismiss();
                            }
                        });
                // A null listener still lets the cancel button dismiss the dialog.
                builder.setNegativeButton(R.string.settings_dialog_cancel_button, null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    private void redownload(SettingsActivity settingsActivity) {
        // The event is logged before the reload begins.
        GeneralEvents.logRedownloadArticles();
        settingsActivity.reloadSettings();
    }
}
