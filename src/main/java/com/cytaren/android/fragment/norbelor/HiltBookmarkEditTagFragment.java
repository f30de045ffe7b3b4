/*
 * Injects members into the activity once its context becomes available. The constructor registers
 * a listener that calls injectActivity, and the flag makes any later call return early, so
 * injection runs at most once per instance.
 */
package com.cytaren.android.fragment.norbelor;

import android.content.Context;

import com.cytaren.android.ThemedActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.bookmarks.tag.BookmarkEditTagInjector;

public abstract class HiltBookmarkEditTagFragment extends ThemedActivity {
    private boolean injected6 = false;

    HiltBookmarkEditTagFragment() {
        // Registering in the constructor puts the listener in place before the activity's
        // context-available callbacks run.
        registerInjector();
    }

    private void registerInjector() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltBookmarkEditTagFragment.this.injectActivity();
            }
        });
    }

    @Override
    protected void injectActivity() {
        if (this.injected6) {
            return;
        }
        // Set before the component call, so a repeated or reentrant call returns early.
        this.injected6 = true;
        ((BookmarkEditTagInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((BookmarkEditTagActivity) UnsafeCasts.unsafeCast(this));
    }
}
