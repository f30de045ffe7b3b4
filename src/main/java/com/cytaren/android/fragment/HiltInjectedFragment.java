/*
 * Base dialog fragment that ties a fragment to a Hilt component. On attach it wraps the context
 * once, then runs injection a single time. Injection casts the lazily built component to
 * FragmentSelectionListener and passes this fragment to onFragmentSelected. getContext and the
 * layout inflater both hand out the wrapped context, so lookups made from the fragment resolve
 * through the component.
 */
package com.cytaren.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.dialogs.FragmentSelectionListener;

abstract class HiltInjectedFragment extends DialogFragment implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    /**
     * Comes from the FragmentGetContextFix flag; when true, getContext keeps returning the wrapper
     * even after the host context is gone.
     */
    private boolean injectedContext = false;
    private final Object componentLock = new Object();
    /**
     * Both onAttach overloads call inject, and this flag limits injection to one run per instance.
     */
    private boolean injected = false;

    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Throws when a wrapper already exists for a different activity, which means the instance
        // was attached again to a new host.
        Preconditions.checkState(wrapper == null ||
                        FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public Context getContext() {
        // When detached with the flag off, this returns null like a plain fragment instead of a
        // wrapper around the old context.
        if (super.getContext() == null && !injectedContext) {
            return null;
        } else {
            ensureContext();
            return contextWrapper;
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a wrapper, so views inflated through it also see the
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking: the volatile field plus componentLock make threads that race here
     * share a single manager.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    /**
     * Creates the component manager for this fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            FragmentSelectionListener component = (FragmentSelectionListener) generatedComponent();
            component.onFragmentSelected(UnsafeCasts.unsafeCast(this));
        }
    }
}
