/*
 * Gives a bottom-sheet fragment a context wrapper tied to its generated component and runs member
 * injection when the fragment attaches. Both onAttach overloads build the wrapper lazily through
 * ensureComponentContext and then call inject. inject sets a flag so later calls from the other
 * overload or a reattach do nothing. getContext and onGetLayoutInflater hand out wrapped contexts,
 * so callers and inflated views see the component-aware context instead of the raw host.
 */
package com.cytaren.android.fragment.bookmarknotes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.dialogs.BaseBottomSheetFragment;

import notesinjection.BookmarkNotesInjector;

public abstract class HiltBookmarkNotesFragment extends BaseBottomSheetFragment {
    /**
     * Created on the first attach or on a getContext call with a host present, then reused;
     * onAttach(Activity) checks it against the activity it is attached to.
     */
    private ContextWrapper contextWrapper;
    private boolean injected5 = false;
    private boolean hasContext = false;

    HiltBookmarkNotesFragment(int layoutId) {
        super(layoutId);
    }

    private void ensureComponentContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Records the library flag read from the host context; getContext uses it to decide
            // whether to return the wrapper when the fragment has no host context.
            this.hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A wrapper from an earlier attach must resolve to the same activity, otherwise checkState
        // throws with this message.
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
        if (this.injected5) {
            return;
        }
        // Set before the injection call, so the guard already holds if both onAttach overloads
        // reach inject during one attach.
        this.injected5 = true;
        ((BookmarkNotesInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((BookmarkNotesBottomSheetFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater around a wrapper of itself, so views inflated by this fragment
        // resolve the component-aware context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // Before attach there is no context, unless the fallback flag keeps the wrapper available.
        if (super.getContext() == null && !this.hasContext) {
            return null;
        }
        ensureComponentContext();
        return this.contextWrapper;
    }
}
