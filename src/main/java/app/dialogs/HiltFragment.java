/*
 * Base dialog fragment that takes part in Hilt injection. On attach it wraps the fragment's
 * context in a component-manager context wrapper and then injects itself once, cast to
 * ThemedDialogFragment, through the FragmentInjector obtained from the lazily built component.
 * getContext and the layout inflater both hand out that wrapped context, so views and lookups made
 * through them use the fragment's component.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFragment extends DialogFragment implements GeneratedComponentManager {
    private ContextWrapper baseContext;
    private boolean contextInitialized = false;
    /**
     * volatile so the double-checked lazy creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Guards injectIfNeeded so members are injected at most once per instance.
     */
    private boolean componentInjected = false;
    private final Object componentLock = new Object();

    HiltFragment() {
    }

    private void ensureComponent() {
        if (this.baseContext == null) {
            // Built on the first call after attach; later calls keep the same wrapper.
            this.baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.baseContext;
        // If a wrapper already exists, its activity must be the one now being attached; attaching
        // to a different activity fails this state check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponent();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponent();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // Before attach the plain context is null and null is returned, unless the recorded
        // fix-disabled flag is true.
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        ensureComponent();
        return this.baseContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater get the wrapped context rather than the plain one.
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

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        // The flag is set before injecting, so a second onAttach skips injection.
        if (!this.componentInjected) {
            this.componentInjected = true;
            ((FragmentInjector) generatedComponent()).injectFragment((ThemedDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
