/*
 * Handler helpers in which a delayed post first clears every pending callback and message on that
 * handler.
 */
package app.util;

import android.os.Handler;

public abstract class HandlerKt {
    public static final void cancelAll(Handler handler) {
        handler.removeCallbacksAndMessages(null);
    }

    public static final void postDelayedSafely(Handler handler, Runnable runnable, long delayMillis) {
        cancelAll(handler);
        handler.postDelayed(runnable, delayMillis);
    }
}
