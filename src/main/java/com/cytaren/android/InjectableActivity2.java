/*
 * Base activity that owns a lazily built Hilt activity component and injects itself from it. The
 * constructor registers a listener, so inject runs when ComponentActivity dispatches context
 * availability at the start of its onCreate. onCreate then attaches the saved-state holder, and
 * onDestroy clears it. getComponentManager builds the manager once and shares it with
 * generatedComponent, inject and attachComponentManager.
 */
package com.cytaren.android;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.component.ToolbarActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class InjectableActivity2 extends AppCompatActivity implements GeneratedComponentManager {
    private final Object componentLock = new Object();
    private boolean injected = false;
    /**
     * Volatile, so the unlocked null check in getComponentManager sees a fully published manager.
     */
    private volatile ActivityComponentManager componentManagerInstance;
    /**
     * Null until onCreate runs, which is why onDestroy checks it before clearing.
     */
    private SavedStateHandleHolder lifecycleHandle;

    InjectableActivity2() {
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

    private void attachComponentManager() {
        lifecycleHandle = getComponentManager().getSavedStateHandleHolder();
        // Extras are set only while the holder reports invalid, so a holder that is already set up
        // keeps its own extras.
        if (lifecycleHandle.isInvalid()) {
            lifecycleHandle.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (componentManagerInstance == null) {
            synchronized (componentLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    /**
     * Creates a new component manager instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // Subclasses that override inject replace this component injection with their own
        // callback.
        if (!injected) {
            injected = true;
            ToolbarActivityComponent activityComponent =
                    (ToolbarActivityComponent) generatedComponent();

            activityComponent.inject(
                    UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory, so view models can receive Hilt bindings.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachComponentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleHandle != null) {
            lifecycleHandle.clear();
        }
    }
}
