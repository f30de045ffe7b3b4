/*
 * Turns a progress snapshot, a total duration in milliseconds and a speed factor into played and
 * remaining time at that speed. Both results are kept within 0 and the speed-scaled duration.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;

public abstract class PlaybackProgressKt {
    private static final long divideBySpeed(long j2, float f2) {
        // Speeds below 0.01 are raised to 0.01, so a zero or negative speed can't cause a division
        // by zero.
        return (long) (j2 / kotlin.ranges.RangesKt.coerceAtLeast(f2, 0.01f));
    }

    public static final long playedMillis(PlaybackProgress playbackProgress, long j2, float f2) {
        Intrinsics.checkNotNullParameter(playbackProgress, "<this>");
        if (j2 <= 0) {
            return 0L;
        }
        // Example: precise progress 0.25, duration 60000 and speed 2 give 15000, scaled to 7500,
        // then clamped to 0..30000.
        return kotlin.ranges.RangesKt.coerceIn(divideBySpeed(kotlin.math.MathKt.roundToLong(playbackProgress.getPreciseProgress() * ((float) j2)), f2), 0L, divideBySpeed(j2, f2));
    }

    public static final int remainingMinutes(PlaybackProgress playbackProgress, long j2, float f2) {
        Intrinsics.checkNotNullParameter(playbackProgress, "<this>");
        long jRemainingMillis = remainingMillis(playbackProgress, j2, f2);
        if (jRemainingMillis <= 0) {
            return 0;
        }
        // Partial minutes round up, so 61000 ms remaining gives 2.
        return (int) Math.ceil(jRemainingMillis / 60000.0d);
    }

    public static final long remainingMillis(PlaybackProgress playbackProgress, long j2, float f2) {
        Intrinsics.checkNotNullParameter(playbackProgress, "<this>");
        if (j2 <= 0) {
            return 0L;
        }
        return kotlin.ranges.RangesKt.coerceAtLeast(divideBySpeed(j2, f2) - playedMillis(playbackProgress, j2, f2), 0L);
    }
}
