/*
 * Contract for a source of session settings, where a null from a getter means the source has no
 * value. getDefault is a suspend-style hook whose shared default finishes immediately with Unit.
 */
package app.sessions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.time.Duration;

public interface SessionConfigSource {
    Duration getRestartTimeout();

    Double getSamplingRate();

    Object getDefault(Continuation<? super Unit> continuation);

    Boolean getSessionEnabled();

    abstract class DefaultImpls {
        public static Object getDefault(SessionConfigSource sessionConfigSource, Continuation<? super Unit> continuation) {
            return Unit.INSTANCE;
        }
    }
}
