package app.bookmarks;

import kotlin.time.DurationUnit;

import kotlin.time.Duration;
import kotlin.time.DurationKt;

public abstract class RefreshDelayConstants {

    private static final long refreshDelay;

    public static final long getRefreshDelay() {
        return refreshDelay;
    }

    /**
     * The same delay in whole milliseconds, for Kotlin callers: they see only the raw long of the
     * Duration above.
     */
    public static final long getRefreshDelayMillis() {
        return bh.a_2.s(refreshDelay);
    }

    static {
        Duration.Companion companion = Duration.Companion;
        // 5000 ms as a TimeSpan value, computed once when the class loads.
        refreshDelay = DurationKt.toDuration(5000, DurationUnit.MILLISECONDS);
    }
}
