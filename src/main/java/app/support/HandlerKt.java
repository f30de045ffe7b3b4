package app.support;

import android.os.Handler;

import le.j_2;

public abstract class HandlerKt {
    public static final void cancelAll(Handler handler) {
        j_2.e(handler, "<this>");
        // A null token removes every pending callback and message.
        handler.removeCallbacksAndMessages(null);
    }

    public static final void postDelayedReplacing(Handler handler, Runnable runnable, long delayMillis) {
        j_2.e(handler, "<this>");
        j_2.e(runnable, "runnable");
        // Drops all pending work on this handler, not only earlier posts of runnable.
        cancelAll(handler);
        handler.postDelayed(runnable, delayMillis);
    }
}
