package com.cytaren.android.fragment.paywall;

import android.content.Context;

import paywall.PaywallSitesInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import com.cytaren.android.ToolbarActivity;

public abstract class PaywallActivityBase extends ToolbarActivity {
    private boolean injected = false;
    PaywallActivityBase() {
        // The injection callback is registered in the constructor so it is ready before a context
        // is delivered.
        setupInjectionCallback();
    }

    private void setupInjectionCallback() {
        this.useTransitions((Context context) -> {
            this.inject();
        });
    }

    @Override
    protected void inject() {
        // The flag keeps injection to one run, even if the callback is invoked again.
        if (!injected) {
            injected = true;
            ((PaywallSitesInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((PaywallSitesActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
