/*
 * Keeps the CPU awake through one partial wake lock that is created on first use and shared by
 * acquire and release. Because the lock is not reference-counted, one release undoes any number of
 * acquire calls.
 */
package app.util;

import android.os.PowerManager;

import kotlin.LazyKt;

import kotlin.Lazy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WakeLockHelper {
    public static final Companion Companion = new Companion(null);
    private final PowerManager powerManager;
    private final Lazy wakeLock;

    public WakeLockHelper(PowerManager powerManager) {
        Intrinsics.checkNotNullParameter(powerManager, "powerManager");
        this.powerManager = powerManager;
        WakeLockHelper helper = this;
        // Deferred creation means a helper that is never used never asks PowerManager for a lock.
        this.wakeLock = LazyKt.lazy(() -> {
            return createWakeLock(helper);
        });
    }

    private static final PowerManager.WakeLock createWakeLock(WakeLockHelper helper) {
        // Level 1 is a partial wake lock: the CPU keeps running while the screen may turn off.
        PowerManager.WakeLock lock = helper.powerManager.newWakeLock(1, "PowerManagerHelper::AppWakeLock");
        lock.setReferenceCounted(false);
        return lock;
    }

    private final PowerManager.WakeLock getWakeLock() {
        Object value = this.wakeLock.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (PowerManager.WakeLock) value;
    }

    public final void acquire() {
        // No timeout is set, so the lock stays held until release.
        getWakeLock().acquire();
    }

    public final void release() {
        if (getWakeLock().isHeld()) {
            getWakeLock().release();
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
