/*
 * Turns an AudioPlayerProgress into three display strings: a minutes-left or completed message,
 * the elapsed time as m:ss and the remaining time as signed m:ss. Companion.create, also reached
 * through the static create, does this with Android string resources. An empty progress maps to
 * the shared EMPTY instance, whose three values are null. Instances compare by content, with null
 * allowed in every field.
 */
package audioplayer;

import android.content.res.Resources;

import com.cytaren.android.R;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AudioPlayerProgressLabels {

    public static final Companion Companion = new Companion(null);

    /**
     * Shared instance with all three labels null, returned for every empty progress instead of a
     * new object.
     */
    private static final AudioPlayerProgressLabels EMPTY = new AudioPlayerProgressLabels(null, null, null);

    public AudioPlayerProgressLabels(CharSequence duration, CharSequence currentTime, CharSequence timeLeft) {
        this.duration = duration;
        this.currentTime = currentTime;
        this.timeLeft = timeLeft;
    }

    public static final AudioPlayerProgressLabels getEmpty() {
        return EMPTY;
    }

    public final CharSequence getCurrentTime() {
        return this.currentTime;
    }

    public final CharSequence getDuration() {
        return this.duration;
    }

    public final CharSequence getTimeLeft() {
        return this.timeLeft;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AudioPlayerProgressLabels)) {
            return false;
        }
        AudioPlayerProgressLabels other = (AudioPlayerProgressLabels) o;
        if (!Intrinsics.areEqual(this.duration, other.duration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currentTime, other.currentTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timeLeft, other.timeLeft)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        CharSequence charSequence = this.duration;
        int i = ((charSequence == null ? 0 : charSequence.hashCode()) * 31);
        CharSequence charSequence2 = this.currentTime;
        return ((i + (charSequence2 == null ? 0 : charSequence2.hashCode())) * 31) + (this.timeLeft != null ? this.timeLeft.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AudioPlayerProgressLabels(duration=" + ((Object) this.duration) + ", currentTime=" + ((Object) this.currentTime) + ", timeLeft=" + ((Object) this.timeLeft) + ")";
    }

    private final CharSequence duration;

    private final CharSequence currentTime;

    private final CharSequence timeLeft;

    /**
     * Static form of Companion.create, for Kotlin callers that write
     * AudioPlayerProgressLabels.create(...).
     */
    public static AudioPlayerProgressLabels create(Resources resources, AudioPlayerProgress progress) {
        return Companion.create(resources, progress);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Formats a duration as m:ss, clamping negative values to zero.
        private final String formatTime(long millis) {
            // Example: 125999 ms divides to 125 s, giving 2 minutes and 5 seconds, printed 2:05;
            // -1500 ms divides to -1 s, is clamped to 0 and prints 0:00.
            long seconds = kotlin.ranges.RangesKt.coerceAtLeast(millis / 1000, 0L);
            long minutes = seconds / 60;
            long remainingSeconds = seconds % 60;
            String string = String.format("%d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(minutes), Long.valueOf(remainingSeconds)}, 2));
            Intrinsics.checkNotNullExpressionValue(string, "format(...)");
            return string;
        }

        private Companion() {
        }

        public final AudioPlayerProgressLabels create(Resources resources, AudioPlayerProgress progress) {
            Intrinsics.checkNotNullParameter(resources, "resources");
            Intrinsics.checkNotNullParameter(progress, "progress");
            // Checked first, so an empty progress never reaches the resource lookups below.
            if (progress.isEmpty()) {
                return getEmpty();
            }
            // Decided in order: completed wins; otherwise no label when remainingMs is zero or
            // less; otherwise fewer than 1 minute left picks the less-than-one string, and any
            // other count fills the time-left string, e.g. 7 minutes is passed as its argument 7.
            String timeLeftLabel = progress.isCompleted() ? resources.getString(R.string.audio_player_completed) : progress.getRemainingMs() <= 0 ? null : progress.getMinutesLeft() < 1 ? resources.getString(R.string.audio_player_time_left_less_than_one) : resources.getString(R.string.audio_player_time_left, Integer.valueOf(progress.getMinutesLeft()));
            // The minus sign appears only for a positive remainder: 65000 ms gives -1:05, while
            // zero or a negative value gives an unsigned 0:00.
            String remainingTime = progress.getRemainingMs() > 0 ? "-" + formatTime(progress.getRemainingMs()) : formatTime(0L);
            // Arguments follow the constructor order, so the minutes-left text goes into the
            // duration slot, elapsed m:ss into currentTime and the signed remainder into timeLeft.
            return new AudioPlayerProgressLabels(timeLeftLabel, formatTime(progress.getElapsedMs()), remainingTime);
        }

        /**
         * Delegates to the outer static accessor, so both paths return the same EMPTY object.
         */
        public final AudioPlayerProgressLabels getEmpty() {
            return AudioPlayerProgressLabels.getEmpty();
        }

    }

}
