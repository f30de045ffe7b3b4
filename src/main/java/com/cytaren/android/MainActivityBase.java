package com.cytaren.android;

import android.content.Context;

import app.injection.MainActivityCallback;

import ud.c_2;
import ud.e_2;

/**
 * Injection base for MainActivity. The cast in injectActivity fails for any other subclass.
 */
abstract class MainActivityBase extends ThemedActivity {
    private boolean injected = false;
    MainActivityBase() {
        super();
        registerInjector();
    }

    private void registerInjector() {
        // injection runs once a context is available
        g0(new c.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    /**
     * Both constructors register listeners, so the flag keeps injection to one run.
     */
    @Override
    protected void injectActivity(){
        if(!injected) {
            injected = true;
            ((MainActivityCallback)((c_2)e_2.a(this)).e()).onMainActivity((MainActivity)e_2.a(this));
        }
    }
}
