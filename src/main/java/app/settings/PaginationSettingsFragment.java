/*
 * Preference screen that inflates the pagination XML into "cytaren_preferences"; the file name is
 * set before inflating so values are stored there.
 */
package app.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.cytaren.android.R;

public class PaginationSettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        getPreferenceManager().setSharedPreferencesName("cytaren_preferences");
        setPreferencesFromResource(R.xml.preference_pagination_screen, rootKey);
    }
}
