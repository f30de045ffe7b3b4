/*
 * Injects the settings screen by handing it to SettingsActivityListener.onActivityReady, in place
 * of the parent's component injection. The constructor registers a context-available listener, so
 * inject runs once the activity has a context, and the flag makes repeat calls do nothing.
 */
package com.cytaren.android;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;

import app.settings.SettingsActivityListener;
import com.cytaren.android.settings.SettingsActivity;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class SettingsBaseActivity extends ToolbarActivity {
  /**
   * Set on the first inject, so a repeated context callback cannot inject twice.
   */
  private boolean injected5 = false;

  SettingsBaseActivity() {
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
   * Does not call super.inject(), so only SettingsActivityListener injects this activity.
   */
  @Override
  protected void inject() {
    if (!injected5) {
      injected5 = true;
      ((SettingsActivityListener) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).onActivityReady((SettingsActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
