/*
 * Lets a FragmentManager report back stack changes: each change calls SettingsActivity's static
 * handleBackStackChanged with the activity given at construction.
 */
package app.settings;

import androidx.fragment.app.FragmentManager;

import com.cytaren.android.settings.SettingsActivity;

/**
 * Forwards back stack changes to the given {@link SettingsActivity}.
 */
public final class SettingsBackStackListener implements FragmentManager.OnBackStackChangedListener {
  public final SettingsActivity activity;

  public SettingsBackStackListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onBackStackChanged() {
    SettingsActivity.handleBackStackChanged(activity);
  }
}
