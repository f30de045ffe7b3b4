/*
 * Injects a SupernoteDigestChangeReceiver's fields from Hilt's component for the context on the
 * first broadcast, so a subclass's onReceive must call this one before using them. Double-checked
 * locking lets later broadcasts skip the lock.
 */
package com.cytaren.android.feature.supernote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cytaren.knowledge.KnowledgeInjector;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of SupernoteDigestChangeReceiver: injects once per receiver instance, on its first
 * onReceive.
 */
public abstract class Hilt_SupernoteDigestChangeReceiver extends BroadcastReceiver {

    /**
     * Volatile, so the unlocked check sees a true written under the lock by another thread.
     */
    private volatile boolean injected = false;
    private final Object injectLock = new Object();

    protected void inject(Context context) {
        if (!injected) {
            synchronized (injectLock) {
                if (!injected) {
                    ((KnowledgeInjector) BroadcastReceiverComponentManager.generatedComponent(context)).inject((SupernoteDigestChangeReceiver) UnsafeCasts.unsafeCast(this));
                    // Set only after inject returns, so a failed injection is tried again on the
                    // next broadcast.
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
