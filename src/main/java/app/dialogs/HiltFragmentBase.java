/*
 * Hilt base for plain DialogFragment subclasses, using the same attach, context and injection flow
 * as the bottom-sheet base. Each onAttach builds the context wrapper once and then calls inject,
 * which asks the generated component, as a FragmentInjector, to fill the fragment cast to
 * ThemedFragment. The component manager is created lazily under a lock and shared by later calls.
 * getContext, the view-model factory and the inflater all return Hilt-wrapped versions.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFragmentBase extends androidx.fragment.app.DialogFragment implements GeneratedComponentManager {
  /**
   * Created at most once through the double-checked lock in getComponentManager.
   */
  private volatile FragmentComponentManager componentManager;
  private final Object lock;
  /**
   * Taken from FragmentGetContextFix when the wrapper is built. When true, getContext returns the
   * wrapper even after the fragment loses its context.
   */
  private boolean injected;
  /**
   * Ensures inject runs only once, even when both onAttach overloads fire.
   */
  private boolean injectedFlag;

  private ContextWrapper componentContext;

  HiltFragmentBase() {
    super();
    this.lock = new Object();
    this.injected = false;
    this.injectedFlag = false;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.ensureComponentContext();
    this.inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.componentContext;
    // Stops a second attach to a different activity from reusing the existing wrapper.
    Preconditions.checkState(
      contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
      "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
    );
    this.ensureComponentContext();
    this.inject();
  }

  private void ensureComponentContext() {
    // Built only on the first call. Later attaches keep both the wrapper and the flag captured
    // here.
    if (this.componentContext == null) {
      this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final FragmentComponentManager getComponentManager() {
    if (this.componentManager == null) {
      synchronized (this.lock) {
        if (this.componentManager == null) {
          this.componentManager = createComponentManager();
        }
      }
    }
    return this.componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * The flag is set before injecting, so a failed injection is not attempted again.
   */
  protected void inject() {
    if (!this.injectedFlag) {
      this.injectedFlag = true;
     ((FragmentInjector) (generatedComponent())).inject((ThemedFragment) (UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public Context getContext() {
    // Returns null while detached, unless the flag captured when the wrapper was built was true.
    if (super.getContext() == null && !this.injected) {
      return null;
    }
    this.ensureComponentContext();
    return this.componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory with Hilt's fragment factory for view model creation.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
     LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
     // The cloned inflater uses the FragmentComponentManager wrapper as its context.
     ContextWrapper contextWrapper = FragmentComponentManager.createContextWrapper(inflater, this);
     return inflater.cloneInContext(contextWrapper);
  }
}
