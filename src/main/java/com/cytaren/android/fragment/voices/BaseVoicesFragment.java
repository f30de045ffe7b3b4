/*
 * Lazily builds one Hilt context wrapper around the host context and hands it out from getContext
 * and to layout inflation. Both attach callbacks first create the wrapper and then inject, and the
 * injectionDone flag limits injection to a single run per instance. contextInjected records
 * whether the platform getContext fix is disabled, which decides whether getContext may still
 * return the wrapper once the base context is gone.
 */
package com.cytaren.android.fragment.voices;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytaren.android.fragment.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.voices.VoicesFragmentInjector;

/**
 * Base of {@link VoicesFragment}: wraps the fragment's context for Hilt and injects the fragment when it is attached.
 */
public abstract class BaseVoicesFragment extends BaseFragment {
    private boolean contextInjected = false;
    private boolean injectionDone = false;

    private ContextWrapper componentContext;

    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Once a wrapper exists, a reattach to a different activity fails here, because the
        // wrapper stays bound to the first context.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    @Nullable
    public Context getContext() {
        // With no base context and the fix not disabled, returns null as for a detached fragment;
        // otherwise the wrapper is built if needed and returned.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    @NonNull
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater so views inflated by this fragment receive a context wrapper tied to
        // it.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Inject this Fragment.
     */
    @Override
    protected void injectIfNeeded() {
        if (!injectionDone) {
            // The flag is set before injecting, so any later attach call skips injection.
            injectionDone = true;
            ((VoicesFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((VoicesFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
