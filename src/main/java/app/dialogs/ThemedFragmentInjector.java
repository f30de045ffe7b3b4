/*
 * Injection entry point that fills a BaseFragment's dependencies.
 */
package app.dialogs;

import com.cytaren.android.fragment.BaseFragment;

public interface ThemedFragmentInjector {
    void inject(BaseFragment fragment);
}
