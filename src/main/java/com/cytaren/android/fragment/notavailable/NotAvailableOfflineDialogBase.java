/*
 * Wires Hilt injection into the offline-unavailable dialog fragment. On attach, it builds a
 * component-backed ContextWrapper once, reads whether the fragment getContext fix is disabled, and
 * then injects the concrete NotAvailableOfflineDialogFragment a single time. getContext and the
 * layout inflater both return that wrapped context, so views and lookups resolve through the
 * fragment's component.
 */
package com.cytaren.android.fragment.notavailable;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.dialogs.ThemedDialogFragment;

import offline.NotAvailableOfflineComponent;

public abstract class NotAvailableOfflineDialogBase extends ThemedDialogFragment {
    /**
     * Built lazily by ensureComponent from the fragment's real context, and then reused for the
     * rest of the fragment's life.
     */
    private ContextWrapper componentContext;
    /**
     * When true, getContext skips its null early return and builds the wrapper even if the base
     * context is null.
     */
    private boolean disableGetContext = false;
    private boolean injected = false;

    private void ensureComponent() {
        // Runs only the first time, so both the wrapper and the flag are taken from the context
        // present at first attach.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentContext;
        // A wrapper left over from an earlier attach must belong to this same activity; attaching
        // to a different one fails the state check.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponent();
        this.injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponent();
        this.injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // Before attach, or after detach, the base context is null, and this returns null unless
        // the fix flag is disabled.
        if (super.getContext() == null && !this.disableGetContext) {
            return null;
        }
        this.ensureComponent();
        return this.componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses a wrapper around the inflater itself, so inflated views see the
        // fragment's component.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }

    @Override
    protected void injectIfNeeded() {
        // Both onAttach overloads call this method, and the flag ensures the fields are injected
        // only once.
        if (!injected) {
            injected = true;
            ((NotAvailableOfflineComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((NotAvailableOfflineDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
