/*
 * Holds one partial wake lock. The lock is created on the first acquire or release and is not
 * reference-counted, so a single release undoes any number of acquires.
 */
package app.support;

import android.os.PowerManager;

public final class WakeLockHelper {
    public static final Companion Companion = new Companion(null);
    private final PowerManager powerManager;
    private final kotlin.Lazy wakeLock;

    public WakeLockHelper(PowerManager powerManager) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(powerManager, "powerManager");
        this.powerManager = powerManager;
        WakeLockHelper helper = this;
        // Deferred until getWakeLock first runs; Kotlin's default lazy creates the lock only once,
        // even across threads.
        this.wakeLock = kotlin.LazyKt.lazy(() -> createWakeLock(helper));
    }

    private static final PowerManager.WakeLock createWakeLock(WakeLockHelper helper) {
        // Level 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running while the screen
        // may turn off.
        PowerManager.WakeLock lock =
                helper.powerManager.newWakeLock(1, "PowerManagerHelper::ReaderAppWakeLock");
        lock.setReferenceCounted(false);
        return lock;
    }

    private final PowerManager.WakeLock getWakeLock() {
        Object value = wakeLock.getValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (PowerManager.WakeLock) value;
    }

    public final void acquire() {
        // No timeout is given, so the lock stays held until release is called.
        getWakeLock().acquire();
    }

    public final void release() {
        // Skips the release when the lock is not held, so calling release twice does nothing more.
        if (getWakeLock().isHeld()) {
            getWakeLock().release();
        }
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
