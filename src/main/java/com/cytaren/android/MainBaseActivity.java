/*
 * Injects the main screen through MainActivityCallback instead of the parent's component
 * injection. The constructor registers a context-available listener, so inject runs once the
 * activity has a context. The flag makes any repeat call do nothing.
 */
package com.cytaren.android;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;

import app.injection.MainActivityCallback;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class MainBaseActivity extends ToolbarActivity {
  /**
   * Set on the first inject, so a repeated context callback cannot inject twice.
   */
  private boolean injected4 = false;

  MainBaseActivity() {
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
   * Does not call super.inject(), so only MainActivityCallback injects this activity.
   */
  @Override
  protected void inject() {
    if (!injected4) {
      injected4 = true;
      ((MainActivityCallback) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).onMainActivity((MainActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
