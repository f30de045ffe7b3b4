/*
 * Base activity that owns a Hilt activity component and injects itself once a context exists. The
 * constructor registers a context-available listener that calls injectActivity, which casts the
 * component to ActivityCallback and passes this object as a ThemedActivity; subclasses override
 * injectActivity to use their own callback. getComponentManager creates the component manager
 * lazily. onCreate then takes the manager's SavedStateHandleHolder, which onDestroy clears.
 */
package com.cytaren.android;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.injection.ActivityCallback;

abstract class InjectableActivity extends AppCompatActivity implements GeneratedComponentManager{
    private SavedStateHandleHolder lifecycleManager;
    /**
     * Volatile so the double-checked null test in getComponentManager sees a fully built manager
     * from any thread.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    InjectableActivity() {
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

    private void initLifecycleManager() {
        // Runs after super.onCreate; when the holder reports itself invalid, it is given this
        // activity's default view-model creation extras.
        lifecycleManager = getComponentManager().getSavedStateHandleHolder();
        if(lifecycleManager.isInvalid()) {
            lifecycleManager.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager(){
        if(componentManager == null) {
            synchronized(componentLock) {
                if(componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The injected flag makes repeat calls no-ops. The cast to ThemedActivity means only
     * ThemedActivity subclasses can run this body without failing.
     */
    protected void injectActivity() {
        if(!injected) {
            injected = true;
            ActivityCallback callback = (ActivityCallback)generatedComponent();
            ThemedActivity themedActivity = (ThemedActivity)UnsafeCasts.unsafeCast(this);
            callback.onEvent(themedActivity);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        initLifecycleManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initLifecycleManager ran.
        if(lifecycleManager != null) {
            lifecycleManager.clear();
        }
    }
}
