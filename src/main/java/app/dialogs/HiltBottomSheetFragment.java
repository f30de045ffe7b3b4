package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.i0_2;

import com.google.android.material.bottomsheet.b_2;

import dagger.hilt.android.internal.managers.g_2;

import pd.a_2;

public abstract class HiltBottomSheetFragment extends b_2 implements ud.c_2 {
    private ContextWrapper componentContext;
    private volatile g_2 componentManager;
    private final Object lock;
    private boolean injected;
    private boolean injectedFlag;

    HiltBottomSheetFragment(int contentLayoutId) {
        super(contentLayoutId);
        lock = new Object();
        injected = false;
        injectedFlag = false;
    }

    @Override
    public void E0(Context context) {
        super.E0(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public void D0(Activity activity) {
        super.D0(activity);
        // A repeated attach has to come from the same activity the stored context was built for.
        ContextWrapper contextWrapper = componentContext;
        ud.d_2.d(
                contextWrapper == null || g_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    private void ensureComponentContext() {
        // Built only once; injected is captured from super.G() at that moment and is not updated
        // afterward.
        if (componentContext == null) {
            componentContext = g_2.b(super.G(), this);
            injected = a_2.a(super.G());
        }
    }

    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    public final g_2 getComponentManager() {
        // The volatile field plus a locked recheck keep exactly one manager even when first calls
        // race.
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
    public final Object e() {
        return getComponentManager().e();
    }

    protected void inject() {
        // injectedFlag makes injection run once, although both attach overloads call inject().
        if (!injectedFlag) {
            injectedFlag = true;
            ((BottomSheetInjector) e()).injectBaseBottomSheetFragment((BaseBottomSheetFragment) ud.e_2.a(this));
        }
    }

    @Override
    public Context G() {
        // Returns null only while super.G() is null and injected is false; otherwise it returns
        // the cached wrapper.
        if (super.G() == null && !injected) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public i0_2.b_2 m() {
        return sd.a_2.b(this, super.m());
    }

    @Override
    public LayoutInflater Q0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.Q0(savedInstanceState);
        return inflater.cloneInContext(g_2.c(inflater, this));
    }
}
