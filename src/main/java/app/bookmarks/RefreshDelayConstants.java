package app.bookmarks;

import kotlin.time.DurationUnit;

import timing.TimeSpan;
import timing.TimeSpans;

public abstract class RefreshDelayConstants {

    private static final long refreshDelay;

    public static final long getRefreshDelay() {
        return refreshDelay;
    }

    static {
        TimeSpan.Companion companion = TimeSpan.COMPANION;
        // 5000 ms as a TimeSpan value, computed once when the class loads.
        refreshDelay = TimeSpans.toTimeSpan(5000, DurationUnit.MILLISECONDS);
    }
}
