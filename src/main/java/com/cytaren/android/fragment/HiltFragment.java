/*
 * A second layer of the same Hilt pattern, placed over BaseFragment and therefore over
 * DaggerFragment. It keeps its own wrapper and flags, and it overrides injectIfNeeded. As a
 * result, DaggerFragment's own attach performs the one injection, through ThemedDialogInjector
 * into a BookmarksFragment, in place of DaggerFragment's injection.
 */
package com.cytaren.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.dialogs.ThemedDialogInjector;

/**
 * Fragment with Dagger Hilt Injection.
 *
 */
/*package*/ abstract class HiltFragment extends BaseFragment {

    /**
     * {@code ContextWrapper} with Hilt member injection data and the {@link Activity context}.
     */
    private ContextWrapper contextWrapper2;
    /**
     * Set the same way as DaggerFragment's flag, but from the context DaggerFragment returns.
     */
    private boolean hiltEnabled2 = false;
    /**
     * Replaces DaggerFragment's injected flag for this hierarchy, since the override never calls
     * super.injectIfNeeded.
     */
    private boolean injected7 = false;

    private void ensureContextWrapper() {
        if (contextWrapper2 == null) {
            // Here super.getContext() is DaggerFragment.getContext, so this wrapper wraps
            // DaggerFragment's wrapper.
            contextWrapper2 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hiltEnabled2 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Activity activity) {
        // DaggerFragment's onAttach calls injectIfNeeded, which dispatches to this class.
        // Injection has therefore already happened by the later call, which then does nothing.
        super.onAttach(activity);

        ContextWrapper wrapper = contextWrapper2;
        // Checked against this class's wrapper. The first attach always passes because no wrapper
        // exists yet.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Nullable
    @Override
    public Context getContext() {
        // Applies the same detached-context rule as DaggerFragment, using this class's flag.
        if (super.getContext() == null && !hiltEnabled2) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper2;
    }

    @Override
    @NonNull
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedFragmentState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedFragmentState);
        // super already returns an inflater cloned with DaggerFragment's wrapper, so this clone
        // adds a second wrapper layer.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }


    /**
     * Injects the members of this fragment if they have not already been injected.
     */
    @Override
    protected void injectIfNeeded() {
        // Runs at most once per instance. The cast to BookmarksFragment means any subclass that is
        // not a BookmarksFragment fails here with a ClassCastException.
        if (!injected7) {
            injected7 = true;
            ((ThemedDialogInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((BookmarksFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
