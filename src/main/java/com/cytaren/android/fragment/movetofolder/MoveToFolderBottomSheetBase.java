/*
 * Wraps the host context in a Hilt component context and injects the move-to-folder sheet once,
 * the first time it attaches. Both onAttach overloads build the wrapper lazily via
 * ensureComponentContext and then call inject. getContext and onGetLayoutInflater give out that
 * component-backed context, so lookups and inflated views see this fragment's component. The
 * wrapper and the injected flag stay for the instance's life, so a repeat attach reuses them.
 */
package com.cytaren.android.fragment.movetofolder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.dialogs.BaseBottomSheetFragment;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class for {@link MoveToFolderBottomSheetFragment} that sets up Hilt injection.
 */
public abstract class MoveToFolderBottomSheetBase extends BaseBottomSheetFragment {
    private ContextWrapper contextWrapper;
    private boolean injected = false;
    /**
     * Read from the Hilt flag when the wrapper is built; when true, getContext keeps handing out
     * the wrapper after the host context becomes null.
     */
    private boolean hasParentContext = false;

    MoveToFolderBottomSheetBase(int layoutResId) {
        super(layoutResId);
    }

    private void ensureComponentContext() {
        if (this.contextWrapper == null) {
            // The wrapper and the flag are set together, only by the first call that finds no
            // wrapper.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A second attach is accepted only for the activity the existing wrapper was built from;
        // any other activity fails this state check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            // Marking injected before injecting makes the two onAttach routes, and repeat
            // attaches, inject at most once.
            this.injected = true;
            ((folders.MoveToFolderComponent) ((dagger.hilt.internal.GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((MoveToFolderBottomSheetFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // When detached this returns null as the platform would, unless the wrap-time flag keeps
        // the wrapper available.
        if (super.getContext() == null && !this.hasParentContext) {
            return null;
        }
        ensureComponentContext();
        return this.contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater onto a component wrapper lets views inflated for this sheet resolve
        // against its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
