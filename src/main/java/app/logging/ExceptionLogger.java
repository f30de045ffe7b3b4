/*
 * Reports exceptions to Firebase Crashlytics under three labels: swallowed, thrown and unreachable
 * code. Each public method builds a text of the form "Exception <label>:  tag, message", wraps a
 * throwable in the exception type that matches the label, and passes it to recordException.
 * recordException records it on the shared Crashlytics instance.
 */
package app.logging;

import com.cytaren.android.util.exception.ShouldNeverBeReachedException;
import com.cytaren.android.util.exception.SwallowedException;
import com.cytaren.android.util.exception.ThrownException;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public abstract class ExceptionLogger {

    private static void readMessage(Throwable throwable, String tag, String message) {
        throwable.getLocalizedMessage();
    }

    /**
     * Tag is null-checked but message is not, so a null message appears in the text as the word
     * null.
     */
    public static final void logSwallowed(final Throwable throwable, final String tag, final String message) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(tag, "tag");
        throwable.getLocalizedMessage();
        String str = "Exception Swallowed:  " + tag + ", " + message;
        recordException(new SwallowedException(str, throwable), tag, str);
    }

    // Bit 2 of mask selects the default (null) message.
    public static void logSwallowedWithDefault(Throwable throwable, String tag, String message, int mask, Object marker) {
        // Example: mask 2 turns any message into null, so the recorded text ends with "tag, null".
        if ((mask & 2) != 0) {
            message = null;
        }

        logSwallowed(throwable, tag, message);
    }

    public static final void logUnreachable(final String tag, final String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        String str = "Exception This line should never be reached:  " + tag + ", " + message;
        // No throwable exists here, so a new IllegalStateException is created at this call to
        // carry a stack trace that points at the caller.
        recordException(new ShouldNeverBeReachedException(str, new IllegalStateException()), tag, str);
    }

    /**
     * Same flow as logSwallowed, but message must be non-null and the report is labelled Thrown.
     */
    public static final void logThrown(Throwable throwable, String tag, String message) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        Objects.toString(throwable);
        String str = "Exception Thrown:  " + tag + ", " + message;
        recordException(new ThrownException(str, throwable), tag, str);
    }

    private static void recordException(Throwable throwable, String tag, String message) {
        readMessage(throwable, tag, message);
        // Recorded as a non-fatal exception on the single Crashlytics instance that getInstance
        // returns.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
