/*
 * Base for BookmarkNotesBottomSheetFragment that adds Hilt injection to a bottom sheet built from
 * a layout resource. Either onAttach overload creates the wrapped context once and then calls
 * injectIfNeeded. That method casts the instance's component to BookmarkNotesInjector and injects
 * the fragment as its concrete subclass. getContext and the inflater return the wrapped context so
 * lookups go through the component.
 */
package com.cytaren.android.fragment.bookmarknotes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import notesinjection.BookmarkNotesInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.dialogs.BottomSheetDialogBase;

public abstract class BookmarkNotesBaseFragment extends BottomSheetDialogBase {
    private ContextWrapper contextWrapper;
    private boolean injectedContext = false;
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it; the layout id goes straight
     * to the bottom sheet base.
     */
    BookmarkNotesBaseFragment(int layoutResourceId) {
        super(layoutResourceId);
    }

    private void ensureComponent() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Throws when an existing wrapper belongs to another activity, meaning the instance was
        // attached again to a new host.
        Preconditions.checkState(wrapper == null
                        || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureComponent();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponent();
        injectIfNeeded();
    }

    /**
     * The flag keeps injection to one run even though both onAttach overloads call this. Both
     * casts require the runtime object to be a BookmarkNotesBottomSheetFragment that implements
     * GeneratedComponentManager.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            BookmarkNotesInjector component = (BookmarkNotesInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();
            component.inject((BookmarkNotesBottomSheetFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when detached with the context flag off; otherwise it returns the
        // wrapper, creating it first if needed.
        if (super.getContext() == null && !injectedContext) {
            return null;
        } else {
            ensureComponent();
            return contextWrapper;
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
