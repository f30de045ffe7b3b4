package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for a fragment injected from the Hilt fragment component. The context and inflater it hands
 * out are wrapped so that lookups reach that component.
 */
abstract class HiltBaseFragment extends Fragment implements GeneratedComponentManager {

    /** Context wrapper created when the fragment is attached. */
    private ContextWrapper contextWrapper;

    /** Cached component manager instance (lazily initialized in getComponentManager). */
    private volatile FragmentComponentManager componentManager;

    /**
     * Records whether the host context was available when the wrapper was built. getContext then
     * keeps returning the wrapper even after super.getContext() becomes null.
     */
    private boolean contextAvailable = false;

    /** Lock for lazily initializing the component manager. */
    private final Object lock = new Object();

    /**
     * Set on the first inject() so that a second onAttach does not inject again.
     */
    private boolean injected = false;

    private void initComponentContext() {
        // The wrapper is built once, and later attaches reuse it.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Fails when the fragment is attached to a different activity than the existing wrapper
        // was built for, because that wrapper is never rebuilt.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    /**
     * Returns the wrapped component context, or null when the fragment is not attached.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        initComponentContext();
        return contextWrapper;
    }

    /**
     * Returns an inflater bound to the wrapped component context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context that reaches this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Returns the component manager, creating it on first use.
     *
     * @return The manager. Cannot return null.
     */
    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking. The volatile field lets other threads see the fully created
        // manager.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager for this fragment.
     *
     * @return The component manager. Cannot return null.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Returns the component held by the component manager.
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Wraps the default view model factory of {@link Fragment} for this fragment.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // Assumes the component implements FragmentInjector2 and the unwrapped fragment is a
            // SettingsFragment. Otherwise this throws ClassCastException.
            FragmentInjector2 fragmentInjector = ((FragmentInjector2) (generatedComponent()));
            fragmentInjector.inject(((SettingsFragment) (UnsafeCasts.unsafeCast(this))));
        }
    }
}
