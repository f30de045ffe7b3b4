/*
 * Lazily builds a Hilt context wrapper around the fragment's base context, and a
 * FragmentComponentManager using double-checked locking. Both onAttach overloads make sure the
 * wrapper exists, then inject: once per instance, the fragment is handed to the generated
 * component's SettingsFragmentListener.onFragmentReady. getContext and the layout inflater hand
 * out wrapped contexts, so inflated views resolve through the fragment component. The default view
 * model factory is routed through Hilt's fragment factories.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;

import com.cytaren.android.settings.SettingsFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for {@link SettingsFragment}: wraps the fragment's context and lazily
 * creates its component manager, injecting once on attach.
 */
public abstract class BaseHiltFragment extends PreferenceFragmentCompat implements GeneratedComponentManager {
    /**
     * Created once on first need and reused afterwards.
     */
    private ContextWrapper wrapperContext;
    /**
     * Taken from FragmentGetContextFix; when true, getContext returns the wrapper even once the
     * base context is gone.
     */
    private boolean hasHiltContext = false;
    /**
     * Volatile so that the unlocked first check in componentManager sees a fully built instance.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Keeps a re-attach of the same instance from injecting a second time.
     */
    private boolean injected = false;

    private void ensureContext() {
        if (wrapperContext == null) {
            // Needs the fragment's base context, so it only works after super.onAttach has run.
            wrapperContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before the call, so a reentrant attach cannot inject twice.
            injected = true;
            ((SettingsFragmentListener) this.generatedComponent()).onFragmentReady(
                    ((SettingsFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = wrapperContext;
        // Re-attaching a retained instance to a different activity fails this check with
        // IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // Returns null before attach, matching the platform behaviour, unless the flag says to
        // keep the wrapper.
        if (super.getContext() == null && !hasHiltContext) {
            return null;
        }
        ensureContext();
        return wrapperContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with a wrapper makes views inflated by this fragment see the Hilt
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            // The second check inside the lock stops two threads that both saw null from creating
            // two managers.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
