/*
 * Injects a bookmark screen through BookmarkCallback instead of the parent's component injection.
 * The constructor registers a context-available listener, so inject runs as soon as the activity
 * has a context. The flag turns any later call into a no-op.
 */
package com.cytaren.android;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;

import app.injection.BookmarkCallback;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class BookmarkBaseActivity extends ToolbarActivity {
  /**
   * Set on the first inject, so a repeated context callback cannot inject twice.
   */
  private boolean injected3 = false;

  BookmarkBaseActivity() {
    setupInjectionCallback();
  }

  private void setupInjectionCallback() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(@NonNull Context context) {
        inject();
      }
    });
  }

  /**
   * Does not call super.inject(), so only BookmarkCallback injects this activity.
   */
  @Override
  protected void inject() {
    if (!injected3) {
      injected3 = true;
      ((BookmarkCallback) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).onBookmark((BookmarkActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
