package com.cytaren.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.i0_2;

import compat.ContextFix;

import dagger.hilt.android.internal.managers.g_2;

import id.ComponentHelper;
import id.ComponentProvider;
import id.StateCheck;

import viewmodels.ViewModelFactories;

/**
 * Base class that wraps the fragment's context and injects NoContentFragment's dependencies once.
 */
abstract class HiltBaseFragment extends Fragment implements ComponentProvider {

    private ContextWrapper contextWrapper;
    private boolean contextFixEnabled = false;
    private volatile g_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public void B0(Activity activity) {
        super.B0(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Reattaching to a different activity fails the state check, so instances must not be
        // retained.
        StateCheck.checkState(contextWrapper == null || g_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        // Both attach paths call inject, and the injected flag keeps it to a single run.
        this.inject();
    }

    @Override
    public void C0(Context context) {
        super.C0(context);
        this.ensureContext();
        this.inject();
    }

    @Override
    public LayoutInflater O0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.O0(savedInstanceState);
        // Inflated views get the wrapped context instead of the host's own.
        return inflater.cloneInContext(g_2.c(inflater, this));
    }

    public final g_2 getComponentManager() {
        // Double-checked locking on a volatile field, so only one instance is created even with
        // concurrent callers.
        if (this.componentManager == null) {
            Object lock = this.componentLock;
            synchronized (lock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().f();
    }

    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    private void ensureContext() {
        if (contextWrapper == null) {
            // Runs only on the first attach, and later attaches reuse the first wrapper.
            contextWrapper = g_2.b(super.E(), this);
            this.contextFixEnabled = ContextFix.isEnabled(super.E());
        }
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((NoContentFragmentInjector)this.generatedComponent()).injectFragment((NoContentViewPager.NoContentFragment)ComponentHelper.unsafeCast(this));
        }
    }

    @Override
    public i0_2.b_2 m() {
        return ViewModelFactories.forFragment(this, super.m());
    }
}
