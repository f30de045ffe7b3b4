/*
 * Holds the three server counter key names and a fixed five-second timeout, built once in the
 * static block and exposed as a Kotlin Duration's raw long.
 */
package app.bookmarks;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.time.DurationUnit;

import kotlin.time.Duration;
import kotlin.time.DurationKt;

public abstract class CounterConstants {

    /**
     * setOf yields a read-only set that getCounterKeys hands out directly.
     */
    private static final Set counterKeys = SetsKt.setOf(new String[]{"unread_count", "liked_count", "archive_count"});

    /**
     * Holds the Duration's packed long, not a count of milliseconds, so it must go only to
     * Duration-aware code; getTimeoutMillis gives plain milliseconds.
     */
    private static final long timeout;

    public static final Set getCounterKeys() {
        return counterKeys;
    }

    public static final long getTimeout() {
        return timeout;
    }

    /**
     * The timeout in whole milliseconds; Kotlin callers see only the raw long of the Duration.
     */
    public static final long getTimeoutMillis() {
        return bh.a_2.s(timeout);
    }

    static {
        Duration.Companion companion = Duration.Companion;
        timeout = DurationKt.toDuration(5000, DurationUnit.MILLISECONDS);
    }
}
