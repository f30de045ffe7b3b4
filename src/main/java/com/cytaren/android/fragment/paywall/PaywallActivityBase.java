/*
 * Gives the paywall sites activity its Hilt field injection, run once when its context becomes
 * available. The constructor registers the callback, which asks the generated component to inject
 * the concrete PaywallSitesActivity.
 */
package com.cytaren.android.fragment.paywall;

import android.content.Context;

import paywall.PaywallSitesInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import com.cytaren.android.ThemedActivity;

public abstract class PaywallActivityBase extends ThemedActivity {
    /**
     * Keeps injectActivity idempotent, so repeated callbacks or direct calls inject only once.
     */
    private boolean injected = false;
    PaywallActivityBase() {
        setupInjectionCallback();
    }

    private void setupInjectionCallback() {
        // Fires once a Context exists, which is the earliest point at which the generated
        // component can be reached.
        this.addOnContextAvailableListener((Context context) -> {
            this.injectActivity();
        });
    }

    @Override
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((PaywallSitesInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((PaywallSitesActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
