/*
 * Wires the search fragment into Hilt: each attach first makes sure a cached context wrapper
 * exists via ensureComponentContext, then injectIfNeeded has the generated SearchComponent inject
 * the SearchFragment, only on its first run. The same wrapper is what getContext returns, and
 * onGetLayoutInflater clones the inflater into a fresh wrapper so inflated views resolve through
 * the component.
 */
package com.cytaren.android.fragment.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.cytaren.android.fragment.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import searchinjection.SearchComponent;

// Hilt base for SearchFragment: wraps the context and injects on attach.
public abstract class SearchFragmentBase extends BaseFragment {
    private ContextWrapper hiltContext;

    private boolean contextFromParent = false;

    private boolean injected = false;

    private void ensureComponentContext() {
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFromParent = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = hiltContext;
        // A cached wrapper from a previous attach must point at this activity; a different one
        // fails with the message, since the wrapper is never rebuilt.
        Preconditions.checkState(wrapper == null ||
                FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // Once detached, null is returned unless the flag read alongside the wrapper says to keep
        // returning it.
        if (super.getContext() == null && !contextFromParent) {
            return null;
        }
        ensureComponentContext();
        return hiltContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    protected void injectIfNeeded() {
        // Set before injecting, so both attach paths in one attach inject only once.
        if (!injected) {
            injected = true;
            ((SearchComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((SearchFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
