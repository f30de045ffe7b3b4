/*
 * Gives a fragment Hilt field injection. On attach it wraps the host context in a Hilt
 * ContextWrapper, then injects members once through the component held by a lazily built
 * FragmentComponentManager. getContext and onGetLayoutInflater hand out the wrapped context, so
 * inflated views and context lookups reach the fragment's component. The wrapper must exist before
 * injection, which is why both onAttach overloads call ensureContextWrapper before injectIfNeeded.
 */
package com.cytaren.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.dialogs.ThemedFragmentInjector;

/**
 * Fragment that implements Dagger Hilt field injection.
 */
abstract class DaggerFragment extends Fragment implements GeneratedComponentManager {

    /**
     * {@code ContextWrapper} with Hilt member injection data and the {@link Activity context}.
     */
    private ContextWrapper contextWrapper;
    /**
     * Volatile so that the double-checked locking in getComponentManager sees a fully built
     * manager from any thread.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Holds the FragmentGetContextFix flag. When it is true, getContext keeps returning the old
     * wrapper even after the fragment has no context.
     */
    private boolean hiltEnabled = false;
    private final Object componentLock = new Object();
    /**
     * Makes injection happen once per instance, even if the fragment is attached again.
     */
    private boolean injected = false;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Built once, from the context present at the first call. Later attaches reuse it, and
            // the check in onAttach(Activity) relies on that.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hiltEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = contextWrapper;
        // Once a wrapper exists, the new activity must be the one that wrapper holds. A fragment
        // re-attached to a different activity fails this state check.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This overload only sets up the wrapper and injects; it does no same-activity check.
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Nullable
    @Override
    public Context getContext() {
        // Once the fragment is detached, this returns null unless the flag was set; in that case
        // it returns the wrapper built earlier.
        if (super.getContext() == null && !hiltEnabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    @NonNull
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedFragmentState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedFragmentState);
        // Clones the inflater with a wrapper around it, so views it inflates get a context tied to
        // this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        // The first check avoids locking on later calls. The second check, inside the lock, stops
        // two threads from each creating a manager.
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
     * Creates the {@link FragmentComponentManager} for this fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        // Called at most once per instance, through getComponentManager. Subclasses may override
        // it to supply a different manager.
        return new FragmentComponentManager(this);
    }

    /**
     * Injects the members of this fragment if they have not already been injected.
     */
    protected void injectIfNeeded() {
        // The flag is set before inject runs, so a nested call does nothing. The explicit cast to
        // BaseFragment fails at runtime for any subclass that is not one.
        if (!injected) {
            injected = true;
            ((ThemedFragmentInjector) generatedComponent()).inject((BaseFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Returns the default view model factory, wrapped by Hilt.
     */
    @Override
    @NonNull
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that Hilt-provided ViewModels can be created for this
        // fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
