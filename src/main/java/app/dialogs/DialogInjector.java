/*
 * Declares one method, injectDialog, taking a BaseFragment.
 */
package app.dialogs;

import com.cytaren.android.fragment.BaseFragment;

public interface DialogInjector {
    void injectDialog(BaseFragment baseFragment);
}
