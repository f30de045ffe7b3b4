/*
 * Gives the bookmark tag-editing activity its Hilt field injection, run once when the activity's
 * context becomes available. The constructor registers the callback, and the callback asks the
 * generated component to inject the concrete BookmarkEditTagActivity.
 */
package com.cytaren.android.fragment.norbelor;

import android.content.Context;

import app.norbelor.BookmarkEditTagInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import com.cytaren.android.ToolbarActivity;

public abstract class BookmarkEditTagActivityBase extends ToolbarActivity {
    /**
     * Guards inject() so that repeated context-available callbacks or direct calls inject the
     * fields only once.
     */
    private boolean injected = false;
    BookmarkEditTagActivityBase() {
        setupInjectionCallback();
    }

    private void setupInjectionCallback() {
        // The listener fires once a Context exists, which is the earliest point the generated
        // component can be reached.
        this.addOnContextAvailableListener((Context context) -> {
            this.inject();
        });
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((BookmarkEditTagInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((BookmarkEditTagActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
