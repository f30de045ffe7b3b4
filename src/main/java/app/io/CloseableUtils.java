package app.io;

import kotlin.ExceptionsKt;
import kotlin.jdk7.AutoCloseableKt;

public abstract class CloseableUtils {

    /**
     * Closes the given AutoCloseable if it is not null; when a cause is given,
     * a failure while closing is added to it as suppressed.
     */
    public static final void closeWithSuppressed(AutoCloseable closeable, Throwable cause) {
        if (closeable != null) {
            // Without a cause, any failure while closing propagates to the caller.
            if (cause == null) {
                AutoCloseableKt.closeFinally(closeable, null);
                return;
            }
            try {
                AutoCloseableKt.closeFinally(closeable, null);
                return;
            } catch (Throwable closeException) {
                // The close failure is attached to the cause and swallowed, so the original
                // exception stays the primary one.
                ExceptionsKt.addSuppressed(cause, closeException);
                return;
            }
        }
    }
}
