/*
 * Gives the fragment a Hilt component context and runs member injection once on attach.
 * ensureComponentContext builds a ContextWrapper around the base context the first time it is
 * needed and reads the get-context fix flag at the same moment. getContext and the layout inflater
 * both hand out that wrapped context. injectIfNeeded takes the generated component, casts it to
 * ListFragmentInjector and passes this fragment, cast to HighlightsFragment, to
 * injectListFragment.
 */
package com.cytaren.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.dialogs.ListFragmentInjector;

abstract class HiltHighlightsFragment extends BaseFragment {
    private ContextWrapper contextWrapper;
    private boolean disableContext;

    private void ensureComponentContext() {
        // The wrapper is built only once; later calls keep the first wrapper and the flag read
        // with it.
        if (contextWrapper != null) return;

        contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        disableContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reattaching is allowed only to the same activity the existing wrapper was built for;
        // otherwise checkState throws.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectIfNeeded();
    }

    // Without a base context this returns null unless disableContext is set
    @Override
    public Context getContext() {
        if (super.getContext() == null && !disableContext) {
            return null;
        }
        ensureComponentContext();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater into the component context means views inflated by this fragment
        // see that context.
        return parentInflater.cloneInContext(FragmentComponentManager.createContextWrapper(parentInflater, this));
    }

    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so when both onAttach overloads run for one
            // attach, injection still happens only once.
            injected = true;
            ListFragmentInjector injector =
                    (ListFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this))
                            .generatedComponent();
            injector.injectListFragment(((HighlightsFragment) UnsafeCasts.unsafeCast(this)));
        }
    }
    private boolean injected;

    HiltHighlightsFragment() {
        disableContext = false;
        injected = false;
    }
}
