/*
 * Holds a fixed five-second sync delay, built once in the static block and exposed as a Kotlin
 * Duration's raw long.
 */
package app.bookmarks;

import kotlin.time.DurationUnit;

import kotlin.time.Duration;
import kotlin.time.DurationKt;

public abstract class SyncDelayConstants {

    /**
     * Packed Duration value rather than milliseconds; it must be read through Duration-aware code.
     */
    private static final long syncDelay;

    public static final long getSyncDelay() {
        return syncDelay;
    }

    static {
        Duration.Companion companion = Duration.Companion;
        syncDelay = DurationKt.toDuration(5000, DurationUnit.MILLISECONDS);
    }
}
