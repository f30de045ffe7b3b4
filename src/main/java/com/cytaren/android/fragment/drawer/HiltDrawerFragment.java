/*
 * Gives the drawer fragment a context wrapper tied to its generated component and runs injection
 * once on attach. Both onAttach overloads create the wrapper through ensureContextWrapper and then
 * call injectIfNeeded, which uses a flag so later calls do nothing. getContext and
 * onGetLayoutInflater return wrapped contexts, so callers and inflated views see the
 * component-aware context instead of the raw host.
 */
package com.cytaren.android.fragment.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.cytaren.android.fragment.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.drawer.DrawerFragmentListener;

public abstract class HiltDrawerFragment extends BaseFragment {
    /**
     * Built on the first attach or on a getContext call with a host present, then kept;
     * onAttach(Activity) checks that it belongs to the activity being attached.
     */
    private ContextWrapper contextWrapper3;
    private boolean injected8 = false;
    private boolean hasContext = false;

    private void ensureContextWrapper() {
        if (this.contextWrapper3 == null) {
            this.contextWrapper3 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Stores the library flag read from the host context; getContext consults it when the
            // fragment has no host context.
            this.hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper3;
        // A wrapper left from an earlier attach must resolve to the same activity, or checkState
        // throws with this message.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    protected void injectIfNeeded() {
        if (this.injected8) {
            return;
        }
        // Set before the component call, so the second onAttach overload in one attach returns
        // early.
        this.injected8 = true;
        ((DrawerFragmentListener) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).attachDrawer((DrawerFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Wraps the inflater's own context, so layouts inflated here resolve the component-aware
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // Before attach there is no context, unless the fallback flag keeps the wrapper available.
        if (super.getContext() == null && !this.hasContext) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper3;
    }
}
