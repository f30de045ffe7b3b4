/*
 * Hilt base for bottom-sheet fragments: it wraps the fragment's context and injects the fragment
 * once when it attaches. Either onAttach overload builds the component context wrapper on its
 * first call and then calls inject. inject asks the generated component to fill the fragment,
 * through SheetInjector for BottomSheetDialogBase subclasses and through BottomSheetInjector
 * otherwise. The component manager is created lazily under a lock. getContext, the view-model
 * factory and the layout inflater all hand out Hilt-wrapped versions tied to this fragment's
 * component.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBottomSheetFragment extends BottomSheetDialogFragment implements GeneratedComponentManager {
    /**
     * Wrapper around the host context. It is created on the first attach and then reused.
     */
    private ContextWrapper componentContext;
    /**
     * Together with lock, volatile gives double-checked lazy creation in getComponentManager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object lock;
    /**
     * Copied from FragmentGetContextFix when the wrapper is built. When true, getContext keeps
     * returning the wrapper even after the superclass context becomes null.
     */
    private boolean injected;
    /**
     * Guards inject so the fragment is injected at most once, even if both onAttach overloads run.
     */
    private boolean injectedFlag;

    HiltBottomSheetFragment(int contentLayoutId) {
        super(contentLayoutId);
        lock = new Object();
        injected = false;
        injectedFlag = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Fails when the fragment is attached again to a different activity than the one its
        // wrapper was built for.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    private void ensureComponentContext() {
        // Built only once; injected is captured from super.getContext() at that moment and is not updated
        // afterward.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * The second null check inside the lock stops two threads from each creating a manager.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * injectedFlag is set before the component call, so a failing injection is not retried on the
     * next attach. BottomSheetDialogBase instances go to SheetInjector and return early.
     */
    protected void inject() {
        if (!injectedFlag) {
            injectedFlag = true;
            if (this instanceof BottomSheetDialogBase) {
                ((SheetInjector) generatedComponent()).injectSheet((BottomSheetDialogBase) this);
                return;
            }
            ((BottomSheetInjector) generatedComponent()).injectBaseBottomSheetFragment((BaseBottomSheetFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only while super.getContext() is null and injected is false; otherwise it returns
        // the cached wrapper.
        if (super.getContext() == null && !injected) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps the superclass factory, which is used when creating view
        // models for this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the returned inflater see a context wrapped by
        // FragmentComponentManager for this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
