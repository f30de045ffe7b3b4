/*
 * Base for ArticleUrlActionDialogFragment that adds Hilt injection on top of ThemedDialogFragment.
 * Either onAttach overload builds the wrapped context once and then calls injectIfNeeded. That
 * method takes the component from the instance, casts it to ArticleUrlDialogInjector and injects
 * the fragment as its concrete subclass. getContext and the inflater return the wrapped context so
 * later lookups go through the component.
 */
package com.cytaren.android.fragment.articleurl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import di.ArticleUrlDialogInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.dialogs.ThemedDialogFragment;

public abstract class ArticleUrlHiltFragment extends ThemedDialogFragment {
    private ContextWrapper contextWrapper;
    /**
     * Set from the FragmentGetContextFix flag; when true, getContext returns the wrapper even
     * while detached.
     */
    private boolean injectedContext = false;
    private boolean injected = false;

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
        // Fails if a wrapper already exists for another activity, that is, when the instance is
        // attached to a second host.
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

    @Override
    public Context getContext() {
        // Detached with the flag off, it returns null rather than a wrapper around a context that
        // is gone.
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

    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ArticleUrlDialogInjector component = (ArticleUrlDialogInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();
            component.inject((ArticleUrlActionDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
