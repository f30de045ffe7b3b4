package com.cytaren.android;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import app.injection.ActivityCallback;

import ud.c_2;
import ud.e_2;

/**
 * Owns the activity's component manager and injects the activity once a context becomes available.
 */
abstract class InjectableActivity extends AppCompatActivity implements c_2{
    private SavedStateHandleHolder lifecycleManager;
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    InjectableActivity() {
        super();
        registerInjector();
    }

    private void registerInjector() {
        // injection runs once a context is available
        g0(new c.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    private void initLifecycleManager() {
        lifecycleManager = getComponentManager().b();
        if(lifecycleManager.b()) {
            lifecycleManager.c(n());
        }
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    /**
     * Double-checked locking creates the manager at most once. The volatile field makes it visible
     * to other threads.
     */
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
     * This constructor and subclass constructors each register a listener calling this overridable
     * method. The injected flag keeps injection to one run.
     */
    protected void injectActivity() {
        if(!injected) {
            injected = true;
            ActivityCallback callback = (ActivityCallback)e();
            ThemedActivity themedActivity = (ThemedActivity)e_2.a(this);
            callback.onEvent(themedActivity);
        }
    }

    @Override
    public ViewModelProvider.Factory m() {
        return sd.a_2.a(this, super.m());
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        initLifecycleManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate never reached initLifecycleManager.
        if(lifecycleManager != null) {
            lifecycleManager.a();
        }
    }
}
