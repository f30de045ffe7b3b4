/*
 * Single-method hook that receives the SettingsFragment once it is ready.
 */
package app.settings;

import com.cytaren.android.settings.SettingsFragment;

public interface SettingsFragmentListener {
  void onFragmentReady(SettingsFragment settingsFragment);
}
