/*
 * Declares one method, injectListFragment, taking a HighlightsFragment.
 */
package app.dialogs;

import com.cytaren.android.fragment.HighlightsFragment;

public interface ListFragmentInjector {
    void injectListFragment(HighlightsFragment highlightsFragment);
}
