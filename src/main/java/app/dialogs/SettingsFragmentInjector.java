/*
 * Declares one method, injectSettingsFragment, taking a BookmarksFragment.
 */
package app.dialogs;

import com.cytaren.android.fragment.BookmarksFragment;

public interface SettingsFragmentInjector {
    void injectSettingsFragment(BookmarksFragment bookmarksFragment);
}
