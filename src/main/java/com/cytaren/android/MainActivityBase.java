/*
 * Injects MainActivity through MainActivityCallback instead of the base class's ActivityCallback
 * path.
 */
package com.cytaren.android;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.injection.MainActivityCallback;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class MainActivityBase extends ThemedActivity {
    private boolean injected = false;
    MainActivityBase() {
        super();
        registerInjector();
    }

    private void registerInjector() {
        // injection runs once a context is available
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    protected void injectActivity(){
        if(!injected) {
            injected = true;
            ((MainActivityCallback)((GeneratedComponentManager)UnsafeCasts.unsafeCast(this)).generatedComponent()).onMainActivity((MainActivity)UnsafeCasts.unsafeCast(this));
        }
    }
}
