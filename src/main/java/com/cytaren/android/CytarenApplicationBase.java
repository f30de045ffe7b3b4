/*
 * Holds the application's Hilt component and injects the application once at startup. The
 * component comes from componentHolder, whose supplier builds it from DaggerAppComponent with this
 * application wrapped in the context module. injectApplication casts that component to
 * ApplicationCallback and hands it this object as a CytarenApplication, so the runtime object must
 * be that subclass.
 */
package com.cytaren.android;

import android.app.Application;

import app.injection.ApplicationCallback;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class CytarenApplicationBase extends Application implements GeneratedComponentManager {

    private boolean injected = false;
    /**
     * Created with the instance, so the supplier is in place before onCreate asks for the
     * component.
     */
    private final ApplicationComponentManager componentHolder =
            new ApplicationComponentManager(
                    new ComponentSupplier() {
                        @Override
                        public Object get() {
                            return DaggerAppComponent.builder()
                                    .applicationContextModule(new ApplicationContextModule(CytarenApplicationBase.this))
                                    .build();
                        }
                    });

    public final ApplicationComponentManager getComponentHolder() {
        return componentHolder;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentHolder().generatedComponent();
    }

    protected void injectApplication() {
        // The injected flag turns any repeat call into a no-op, so the callback sees this
        // application only once.
        if(!injected) {
            injected = true;
            ApplicationCallback callback = (ApplicationCallback) generatedComponent();
            CytarenApplication application = (CytarenApplication) UnsafeCasts.unsafeCast(this);
            callback.onApplication(application);
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so the injected fields are already set when the
        // rest of startup runs.
        injectApplication();
        super.onCreate();
    }

}
