/*
 * Wraps the host context in a Hilt component context and injects the subclass's dependencies the
 * first time the fragment attaches. Both onAttach overloads build the wrapper lazily through
 * ensureComponentContext and then call inject. getContext and onGetLayoutInflater hand out that
 * same wrapper, so lookups and inflated views go through the fragment's component. The wrapper and
 * the injected flag live as long as the instance, so a repeat attach reuses both.
 */
package com.cytaren.android.fragment.editarticle;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.dialogs.BaseBottomSheetFragment;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class for {@link ArticleEditBottomSheetFragment} that sets up Hilt injection.
 */
public abstract class ArticleEditBottomSheetBase extends BaseBottomSheetFragment {
    private boolean injected = false;
    private ContextWrapper contextWrapper;
    /**
     * Copied from the Hilt flag when the wrapper is built; when true, getContext keeps returning
     * the wrapper after the host context becomes null.
     */
    private boolean hasParentContext = false;

    ArticleEditBottomSheetBase(int layoutResId) {
        super(layoutResId);
    }

    private void ensureComponentContext() {
        if (this.contextWrapper == null) {
            // Both fields are set together, once, by the first call that finds no wrapper; a later
            // host change does not rebuild them.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A repeat attach passes only if it is to the activity the existing wrapper was built
        // from; any other activity fails this state check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    protected void inject() {
        // Setting the flag first means the two onAttach paths, and any repeat attach, inject at
        // most once.
        if (!this.injected) {
            this.injected = true;
            ((articleedit.ArticleEditComponent) ((dagger.hilt.internal.GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ArticleEditBottomSheetFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Once detached, this returns null like the platform does, unless the flag captured at
        // wrap time says to keep the wrapper.
        if (super.getContext() == null && !this.hasParentContext) {
            return null;
        }
        ensureComponentContext();
        return this.contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Inflation runs through a clone bound to a component wrapper, so views created here
        // resolve against this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
