/*
 * Immutable snapshot of playback position: a caller-supplied progress value, elapsed and remaining
 * milliseconds, minutes left, and completed and empty flags. Companion.fromPlayer, also reached
 * through the static create, reads the article's estimated duration from a speech player state. It
 * passes the state's progress, that duration and a speed multiplier to the PlaybackProgressKt
 * helpers to get the times. A null state, a missing article or a non-positive duration gives an
 * empty snapshot with all times zero. copy and copy$default build altered copies, and equals and
 * hashCode compare all six fields.
 */
package audioplayer;

import app.tts.chunk.ChunkedArticle;

import com.cytaren.android.texttospeech.player.SpeechPlayerState;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.playback.PlaybackProgressKt;

public final class AudioPlayerProgress {

    public static final Companion Companion = new Companion(null);

    public AudioPlayerProgress(int progress, long elapsedMs, long remainingMs, int minutesLeft, boolean isCompleted, boolean isEmpty) {
        this.progress = progress;
        this.elapsedMs = elapsedMs;
        this.remainingMs = remainingMs;
        this.minutesLeft = minutesLeft;
        this.completed = isCompleted;
        this.empty = isEmpty;
    }

    // Each set bit in mask makes the matching argument fall back to the receiver's value.
    public static AudioPlayerProgress copy$default(AudioPlayerProgress receiver, int progress, long elapsedMs, long remainingMs, int minutesLeft, boolean isCompleted, boolean isEmpty, int mask, Object marker) {
        // Example: mask 6 sets bits 2 and 4, so the receiver's elapsedMs and remainingMs are kept
        // and the other four values come from the arguments; marker is never read.
        return receiver.copy((mask & 1) != 0 ? receiver.progress : progress, (mask & 2) != 0 ? receiver.elapsedMs : elapsedMs, (mask & 4) != 0 ? receiver.remainingMs : remainingMs, (mask & 8) != 0 ? receiver.minutesLeft : minutesLeft, (mask & 16) != 0 ? receiver.completed : isCompleted, (mask & 32) != 0 ? receiver.empty : isEmpty);
    }

    public final AudioPlayerProgress copy(int progress, long elapsedMs, long remainingMs, int minutesLeft, boolean isCompleted, boolean isEmpty) {
        return new AudioPlayerProgress(progress, elapsedMs, remainingMs, minutesLeft, isCompleted, isEmpty);
    }

    public final long getElapsedMs() {
        return this.elapsedMs;
    }

    public final int getMinutesLeft() {
        return this.minutesLeft;
    }

    public final int getProgress() {
        return this.progress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AudioPlayerProgress)) {
            return false;
        }
        AudioPlayerProgress other = (AudioPlayerProgress) o;
        if (this.progress != other.progress) {
            return false;
        }
        if (this.elapsedMs != other.elapsedMs) {
            return false;
        }
        if (this.remainingMs != other.remainingMs) {
            return false;
        }
        if (this.minutesLeft != other.minutesLeft) {
            return false;
        }
        if (this.completed != other.completed) {
            return false;
        }
        if (this.empty != other.empty) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the six fields in declaration order with multiplier 31, the same fields equals
        // compares, so equal snapshots hash alike.
        int i = ((this.progress * 31) + Long.hashCode(this.elapsedMs)) * 31;
        return (((((((i + Long.hashCode(this.remainingMs)) * 31) + this.minutesLeft) * 31) + Boolean.hashCode(this.completed)) * 31) + Boolean.hashCode(this.empty));
    }

    public final long getRemainingMs() {
        return this.remainingMs;
    }

    public final boolean isCompleted() {
        return this.completed;
    }

    public final boolean isEmpty() {
        return this.empty;
    }

    @Override
    public String toString() {
        return "AudioPlayerProgress(progress=" + this.progress + ", elapsedMs=" + this.elapsedMs + ", remainingMs=" + this.remainingMs + ", minutesLeft=" + this.minutesLeft + ", isCompleted=" + this.completed + ", isEmpty=" + this.empty + ")";
    }

    /**
     * Stored exactly as the caller passes it; fromPlayer does not derive it from the player state.
     */
    private final int progress;

    private final long elapsedMs;

    private final long remainingMs;

    private final int minutesLeft;

    /**
     * True only when the player's playback state was the Completed variant when the snapshot was
     * taken.
     */
    private final boolean completed;

    /**
     * Set only by the empty branch of fromPlayer, where every time field is zero;
     * AudioPlayerProgressLabels maps such a snapshot to its shared empty labels.
     */
    private final boolean empty;

    /**
     * Static form of Companion.fromPlayer, for Kotlin callers that write
     * AudioPlayerProgress.create(...).
     */
    public static AudioPlayerProgress create(int progress, SpeechPlayerState state, float speedMultiplier) {
        return Companion.fromPlayer(progress, state, speedMultiplier);
    }

    public static final class Companion {

        /**
         * The marker argument is ignored; it only gives this public constructor a signature
         * distinct from the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * progress is stored unchanged in both branches, and speedMultiplier is only forwarded to
         * the helpers, so its effect on the times is decided there.
         */
        public final AudioPlayerProgress fromPlayer(int progress, SpeechPlayerState state, float speedMultiplier) {
            long totalDuration;
            if (state != null) {
                ChunkedArticle currentArticle = state.getArticle();
                // A state without an article counts as zero duration and so falls into the empty
                // result below.
                totalDuration = currentArticle != null ? currentArticle.getEstimatedDurationMs() : 0L;
            } else {
                totalDuration = 0L;
            }
            // Testing <= 0 also catches a negative estimate, so the helpers below only receive a
            // positive duration.
            if (state == null || totalDuration <= 0) {
                return new AudioPlayerProgress(progress, 0L, 0L, 0, false, true);
            }
            // Each helper gets the same triple of state progress, total duration and speed; empty
            // is false here because a positive duration was found.
            return new AudioPlayerProgress(progress, PlaybackProgressKt.playedMillis(state.getProgress(), totalDuration, speedMultiplier), PlaybackProgressKt.remainingMillis(state.getProgress(), totalDuration, speedMultiplier), PlaybackProgressKt.remainingMinutes(state.getProgress(), totalDuration, speedMultiplier), (state.getPlaybackState() instanceof SpeechPlayerState.PlaybackState.Completed), false);
        }

    }

}
