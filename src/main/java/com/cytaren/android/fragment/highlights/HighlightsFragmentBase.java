/*
 * Wraps the host context in a Hilt component context and injects the notes fragment once, on its
 * first attach. Each onAttach overload creates the wrapper lazily through ensureContextWrapper
 * before calling injectIfNeeded. getContext and onGetLayoutInflater both expose a component-backed
 * context, so lookups and inflated views reach this fragment's component. The wrapper and the
 * injected flag persist for the instance's whole life.
 */
package com.cytaren.android.fragment.highlights;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.cytaren.android.fragment.BaseFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class for {@link NotesFragment} that sets up Hilt injection.
 */
public abstract class HighlightsFragmentBase extends BaseFragment {
    /**
     * Captured from the Hilt flag alongside the wrapper; when true, getContext keeps returning the
     * wrapper after the host context becomes null.
     */
    private boolean hasParentContext = false;
    private ContextWrapper contextWrapper;
    private boolean injected = false;

    @Override
    protected void injectIfNeeded() {
        if (!this.injected) {
            // The flag is raised before injecting, so the two onAttach paths and any repeat attach
            // inject at most once.
            this.injected = true;
            ((app.notes.injection.NotesFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectNotesFragment((NotesFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            // Built once by whichever call first finds the wrapper missing; a later host change
            // leaves it as it is.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A re-attach passes only when it is to the activity the existing wrapper came from; a
        // different one fails this check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // After detach this matches the platform's null, unless the flag recorded at wrap time
        // keeps the wrapper in use.
        if (super.getContext() == null && !this.hasParentContext) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Inflation goes through a clone bound to a component wrapper so inflated views can
        // resolve this fragment's bindings.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
