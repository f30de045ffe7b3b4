/*
 * Handler helpers that drop every pending callback and message, or post a runnable after first
 * clearing everything already queued.
 */
package app.support;

import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

public abstract class HandlerKt {
    public static final void cancelAll(Handler handler) {
        Intrinsics.checkNotNullParameter(handler, "<this>");
        // A null token matches all callbacks and messages on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public static final void postDelayedReplacing(Handler handler, Runnable runnable, long delayMillis) {
        Intrinsics.checkNotNullParameter(handler, "<this>");
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        // Clearing first means repeated calls keep only the latest runnable queued, but it also
        // drops anything else posted to this handler.
        cancelAll(handler);
        handler.postDelayed(runnable, delayMillis);
    }
}
