package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.l_2;
import androidx.lifecycle.i0_2;

import dd.a_2;

public abstract class HiltFragment extends l_2 implements id.c_2 {
    private ContextWrapper baseContext;
    private boolean contextInitialized = false;
    private volatile dagger.hilt.android.internal.managers.g_2 componentManager;
    private boolean componentInjected = false;
    private final Object componentLock = new Object();

    HiltFragment() {
    }

    /**
     * Builds the wrapped context on first use only; a later call with another context keeps the
     * first wrapper.
     */
    private void ensureComponent() {
        if (this.baseContext == null) {
            this.baseContext = dagger.hilt.android.internal.managers.g_2.b(super.E(), this);
            this.contextInitialized = a_2.a(super.E());
        }
    }

    @Override
    public void B0(Activity activity) {
        super.B0(activity);
        ContextWrapper contextWrapper = this.baseContext;
        // Rejects attaching to a second activity, because the existing wrapper still points at the
        // first.
        id.d_2.d(contextWrapper == null || dagger.hilt.android.internal.managers.g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponent();
        injectIfNeeded();
    }

    @Override
    public void C0(Context context) {
        super.C0(context);
        ensureComponent();
        injectIfNeeded();
    }

    @Override
    public Context E() {
        // Returns null before attach unless contextInitialized is set; callers get the wrapper,
        // not the raw context.
        if (super.E() == null && !this.contextInitialized) {
            return null;
        }
        ensureComponent();
        return this.baseContext;
    }

    @Override
    public LayoutInflater O0(Bundle bundle) {
        LayoutInflater inflater = super.O0(bundle);
        // Views inflated through this inflater get a context built from this fragment.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.g_2.c(inflater, this));
    }

    @Override
    public final Object f() {
        return getComponentManager().f();
    }

    @Override
    public i0_2.b_2 m() {
        return gd.a_2.b(this, super.m());
    }

    public final dagger.hilt.android.internal.managers.g_2 getComponentManager() {
        // Lazy double-checked creation. volatile makes the unlocked read safe to publish, and the
        // lock ensures one manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected dagger.hilt.android.internal.managers.g_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.g_2(this);
    }

    protected void injectIfNeeded() {
        // Marked before injecting, so repeated attach callbacks never inject twice.
        if (!this.componentInjected) {
            this.componentInjected = true;
            ((FragmentInjector) f()).injectFragment((ThemedDialogFragment) id.e_2.a(this));
        }
    }
}
