/*
 * Base receiver that injects its dependencies through the Hilt component for the context on the
 * first onReceive, once per instance.
 */
package com.cytaren.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.boot.BootListener;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

import dagger.hilt.internal.UnsafeCasts;

abstract class HiltBroadcastReceiver extends BroadcastReceiver {

    /**
     * Volatile so the unlocked first check sees a write made under the lock by another thread; the
     * second check inside the lock prevents double injection.
     */
    private volatile boolean injected = false;
    private final Object injectLock = new Object();

    protected void inject(Context context) {
        if (!injected) {
            synchronized (injectLock) {
                if (!injected) {
                    ((BootListener) BroadcastReceiverComponentManager.generatedComponent(context)).onBootReceived((BootReceiver) UnsafeCasts.unsafeCast(this));
                    injected = true;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        inject(context);
    }

}
