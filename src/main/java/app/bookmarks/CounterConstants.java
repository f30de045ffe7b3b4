package app.bookmarks;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.time.DurationUnit;

import timing.TimeSpan;
import timing.TimeSpans;

public abstract class CounterConstants {

    /**
     * The three counter keys, fixed when the class loads.
     */
    private static final Set counterKeys = SetsKt.setOf(new String[]{"unread_count", "liked_count", "archive_count"});

    private static final long timeout;

    public static final Set getCounterKeys() {
        return counterKeys;
    }

    public static final long getTimeout() {
        return timeout;
    }

    static {
        TimeSpan.Companion companion = TimeSpan.COMPANION;
        // 5000 ms, converted once to a TimeSpan value.
        timeout = TimeSpans.toTimeSpan(5000, DurationUnit.MILLISECONDS);
    }
}
