package com.cytaren.android.widget;

/**
 * Injection entry point for NoContentFragment. inject() casts the generated component to this
 * type.
 */
public interface NoContentFragmentInjector {
    void injectFragment(NoContentViewPager.NoContentFragment fragment);
}
