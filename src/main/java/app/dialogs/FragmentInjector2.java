/*
 * Interface the Hilt component is cast to, injecting a SettingsFragment.
 */
package app.dialogs;

public interface FragmentInjector2 {

    void inject(SettingsFragment settingsFragment);
}
