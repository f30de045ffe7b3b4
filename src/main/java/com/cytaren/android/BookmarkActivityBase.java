package com.cytaren.android;

import android.content.Context;

import app.injection.BookmarkCallback;

import ud.c_2;
import ud.e_2;

/**
 * Injection base for BookmarkActivity. The cast in injectActivity fails for any other subclass.
 */
abstract class BookmarkActivityBase extends ThemedActivity {
    private boolean injected = false;
    BookmarkActivityBase() {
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
     * Replaces the base injection with the bookmark callback. Both constructors register
     * listeners, so the flag keeps this to one run.
     */
    @Override
    protected void injectActivity(){
        if(!injected) {
            injected = true;
            ((BookmarkCallback)((c_2)e_2.a(this)).e()).onBookmark((BookmarkActivity)e_2.a(this));
        }
    }
}
