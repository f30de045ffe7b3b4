/*
 * Wraps the host context in a Hilt component context and injects the offline not-available dialog
 * once, on its first attach. Both onAttach overloads build the wrapper lazily with
 * ensureComponentContext and then call inject. getContext and onGetLayoutInflater hand out that
 * component-backed context, so lookups and inflated views reach this fragment's component. The
 * wrapper and the injected flag last for the instance's whole life.
 */
package com.cytaren.android.fragment.notavailable;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.dialogs.ThemedFragment;
import offline.NotAvailableOfflineComponent;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class for {@link NotAvailableOfflineDialogFragment} that sets up Hilt injection.
 */
public abstract class NotAvailableFragmentBase extends ThemedFragment {
    private ContextWrapper contextWrapper;
    /**
     * Set from the Hilt flag at wrap time; when true, getContext keeps returning the wrapper after
     * the host context becomes null.
     */
    private boolean hasParentContext = false;
    private boolean injected = false;

    private void ensureComponentContext() {
        if (this.contextWrapper == null) {
            // Both fields are filled together by the first call that finds no wrapper, and never
            // rebuilt afterwards.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            // The flag goes up before injection, so repeated or overlapping attach calls inject at
            // most once.
            this.injected = true;
            ((NotAvailableOfflineComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((NotAvailableOfflineDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A repeat attach passes only when it is to the activity behind the existing wrapper; any
        // other activity fails the check.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
    public Context getContext() {
        // Returns null once detached, as the platform does, unless the wrap-time flag says to keep
        // the wrapper.
        if (super.getContext() == null && !this.hasParentContext) {
            return null;
        }
        ensureComponentContext();
        return this.contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater is bound to a component wrapper, so views this dialog inflates
        // resolve against its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
