package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.i0_2;

import dagger.hilt.android.internal.managers.g_2;

import pd.a_2;

/**
 * Same attach, context and injection handling as HiltBottomSheetFragment, but it injects itself
 * through FragmentInjector as a ThemedFragment.
 */
public abstract class HiltFragmentBase extends androidx.fragment.app.l_2 implements ud.c_2 {
  private volatile g_2 componentManager;
  private final Object lock;
  private boolean injected;
  private boolean injectedFlag;

  private ContextWrapper componentContext;

  HiltFragmentBase() {
    super();
    this.lock = new Object();
    this.injected = false;
    this.injectedFlag = false;
  }

  @Override
  public void E0(Context context) {
    super.E0(context);
    this.ensureComponentContext();
    this.inject();
  }

  @Override
  public void D0(Activity activity) {
    super.D0(activity);
    ContextWrapper contextWrapper = this.componentContext;
    // The check passes only when no context is stored yet or the stored one belongs to this
    // activity.
    ud.d_2.d(
      contextWrapper == null || g_2.d(contextWrapper) == activity,
      "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
    );
    this.ensureComponentContext();
    this.inject();
  }

  private void ensureComponentContext() {
    if (this.componentContext == null) {
      this.componentContext = g_2.b(super.G(), this);
      this.injected = a_2.a(super.G());
    }
  }

  protected g_2 createComponentManager() {
    return new g_2(this);
  }

  public final g_2 getComponentManager() {
    // A volatile read plus a synchronized recheck create componentManager at most once.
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
  public final Object e() {
    return getComponentManager().e();
  }

  protected void inject() {
    // Guarded so the two attach paths inject only once.
    if (!this.injectedFlag) {
      this.injectedFlag = true;
     ((FragmentInjector) (e())).inject((ThemedFragment) (ud.e_2.a(this)));
    }
  }

  @Override
  public Context G() {
    if (super.G() == null && !this.injected) {
      return null;
    }
    this.ensureComponentContext();
    return this.componentContext;
  }

  @Override
  public i0_2.b_2 m() {
    return sd.a_2.b(this, super.m());
  }

  @Override
  public LayoutInflater Q0(Bundle savedInstanceState) {
     LayoutInflater inflater = super.Q0(savedInstanceState);
     // The cloned inflater uses the g_2.c wrapper as its context.
     ContextWrapper contextWrapper = g_2.c(inflater, this);
     return inflater.cloneInContext(contextWrapper);
  }
}
