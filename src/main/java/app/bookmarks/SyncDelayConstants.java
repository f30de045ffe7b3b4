package app.bookmarks;

import kotlin.time.DurationUnit;

import timing.TimeSpan;
import timing.TimeSpans;

public abstract class SyncDelayConstants {

    private static final long syncDelay;

    public static final long getSyncDelay() {
        return syncDelay;
    }

    static {
        TimeSpan.Companion companion = TimeSpan.COMPANION;
        // 5000 ms as a TimeSpan value, computed once when the class loads.
        syncDelay = TimeSpans.toTimeSpan(5000, DurationUnit.MILLISECONDS);
    }
}
