/*
 * Wraps the host context in a Hilt component context and injects the premium not-available dialog
 * once, when it first attaches. Each onAttach overload creates the wrapper lazily through
 * ensureComponentContext before calling inject. getContext and onGetLayoutInflater both return a
 * component-backed context, so lookups and inflated views go through this fragment's component.
 * The wrapper and the injected flag persist for the instance, so re-attaching reuses them.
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
import offline.NotAvailableDialogComponent;
import premium.NotAvailablePremiumDialogFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class for {@link NotAvailablePremiumDialogFragment} that sets up Hilt injection.
 */
public abstract class NotAvailableDialogBase extends ThemedFragment {
    private ContextWrapper contextWrapper;
    /**
     * Taken from the Hilt flag when the wrapper is made; when true, getContext still returns the
     * wrapper after the host context becomes null.
     */
    private boolean hasParentContext = false;
    private boolean injected = false;

    private void ensureComponentContext() {
        if (this.contextWrapper == null) {
            // Computed only by the first call that finds the wrapper missing; a later host change
            // does not replace it.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            // Raising the flag before injecting keeps injection to at most once, however many
            // times onAttach runs.
            this.injected = true;
            ((NotAvailableDialogComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((NotAvailablePremiumDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Re-attaching is allowed only to the activity the existing wrapper was created from; a
        // different one fails this check.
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
    public Context getContext() {
        // Detached fragments get null, matching the platform, unless the flag recorded at wrap
        // time keeps the wrapper.
        if (super.getContext() == null && !this.hasParentContext) {
            return null;
        }
        ensureComponentContext();
        return this.contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Inflation uses a clone bound to a component wrapper, so views inflated by this dialog
        // see its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
