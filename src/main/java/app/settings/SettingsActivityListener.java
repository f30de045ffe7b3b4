/*
 * Single-method hook that receives the SettingsActivity once it is ready.
 */
package app.settings;

import com.cytaren.android.settings.SettingsActivity;

public interface SettingsActivityListener {
  void onActivityReady(SettingsActivity activity);
}
