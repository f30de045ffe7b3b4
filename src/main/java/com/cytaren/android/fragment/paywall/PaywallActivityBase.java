package com.cytaren.android.fragment.paywall;

import android.content.Context;

import paywall.PaywallSitesInjector;

import id.ComponentHelper;
import id.ComponentProvider;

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
            ((PaywallSitesInjector) ((ComponentProvider) ComponentHelper.findProvider(this)).generateComponent()).inject((PaywallSitesActivity) ComponentHelper.findProvider(this));
        }
    }
}
