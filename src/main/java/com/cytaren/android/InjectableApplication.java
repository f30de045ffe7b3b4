/*
 * Application base that builds the app-wide Dagger component on demand and injects the application
 * through ApplicationCallback. onCreate injects before calling super.onCreate, so a subclass that
 * calls super first finds its fields already set.
 */
package com.cytaren.android;

import android.app.Application;

import app.injection.ApplicationCallback;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class InjectableApplication extends Application implements GeneratedComponentManager {
  private boolean injected = false;

  /**
   * The manager calls this supplier to build the component, passing this application into the
   * context module.
   */
  private final ApplicationComponentManager componentManager =
          new ApplicationComponentManager(new ComponentSupplier() {
            @Override
            public Object get() {
              return DaggerAppComponent.builder()
                      .applicationContextModule(new ApplicationContextModule(InjectableApplication.this))
                      .build();
            }
          });

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  protected void inject() {
    // Keeps a second inject call from running the callback again.
    if (!injected) {
      injected = true;
      ((ApplicationCallback) generatedComponent()).onApplication((CytarenApplication) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
