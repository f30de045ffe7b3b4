package com.cytaren.android;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.injection.BookmarkCallback;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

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
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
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
            ((BookmarkCallback)((GeneratedComponentManager)UnsafeCasts.unsafeCast(this)).generatedComponent()).onBookmark((BookmarkActivity)UnsafeCasts.unsafeCast(this));
        }
    }
}
