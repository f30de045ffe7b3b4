package com.cytaren.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.logging.ExceptionLogger;
import app.support.SnackbarKt;

import app.injection.BookmarkCallback;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import notice.Notice;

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

    /**
     * The reader's chrome is hidden (fullscreen) while the toolbar is moved up or the system bars
     * are hidden; isToolbarVisible reports exactly that state.
     */
    protected boolean isFullscreen() {
        return isToolbarVisible();
    }

    /**
     * Reader chrome: the toolbar shows only the back arrow, with no drawer toggle or title.
     */
    protected void setupToolbar() {
        setNavVisible(false);
        setTitleText("");
    }

    /**
     * Colours the window, bars and toolbar from the current theme; the reader adds its own views.
     */
    protected void applyTheme() {
        applyThemeColors();
    }

    /**
     * A theme chosen while reading (the style sheet) restyles the reader's views and its page too.
     */
    @Override
    protected void applyThemeVariant() {
        super.applyThemeVariant();
        applyTheme();
    }

    protected void closeReader() {
        finish();
    }

    /**
     * Starts the intent; when no app can handle it, the failure is logged and a message shown.
     */
    protected void startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            onNoActivity(e, intent);
        }
    }

    protected void startActivityForResultSafely(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            onNoActivity(e, intent);
        }
    }

    private void onNoActivity(ActivityNotFoundException e, Intent intent) {
        ExceptionLogger.logSwallowed(e, "BookmarkActivity", "No activity for intent: " + intent);
        SnackbarKt.showActivityMessage(this, new Notice.ResourceMessage(R.string.bookmark_dialog_activity_not_available));
    }
}
