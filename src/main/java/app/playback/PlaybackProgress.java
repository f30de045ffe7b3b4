/*
 * Immutable snapshot of how far playback has got through an article, held both as progress ratios
 * and as chunk and sentence positions. Readers usually take getPreciseProgress, which prefers the
 * granular ratio. Updates return new instances via copy or copy$default, and a zeroed starting
 * value comes from Companion.createDefault or the static empty().
 */
package app.playback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tracks overall playback progress through an article.
 *
 * @param hasPlayedIntro Whether the intro has been played.
 * @param progressGranular Finer progress ratio, or null.
 * @param progress Coarse progress, used when progressGranular is null.
 * @param currentChunkIndex Current chunk index, or null.
 * @param totalChunks Total number of chunks in the article.
 * @param currentSentenceIndex Current sentence index, or null.
 * @param totalSentences Total number of sentences in the article.
 */
public final class PlaybackProgress {

    /**
     * Single holder for the factory method, created when the class loads.
     */
    public static final Companion Companion = new Companion(null);

    private final boolean hasPlayedIntro;
    private final Float progressGranular;
    private final float progress;
    private final Integer currentChunkIndex;
    private final int totalChunks;
    private final Integer currentSentenceIndex;
    private final int totalSentences;

    /**
     * No range checks are made: ratios, indices and totals are stored exactly as given.
     */
    public PlaybackProgress(boolean hasPlayedIntro, Float progressGranular, float progress, Integer currentChunkIndex, int totalChunks, Integer currentSentenceIndex, int totalSentences) {
        this.hasPlayedIntro = hasPlayedIntro;
        this.progressGranular = progressGranular;
        this.progress = progress;
        this.currentChunkIndex = currentChunkIndex;
        this.totalChunks = totalChunks;
        this.currentSentenceIndex = currentSentenceIndex;
        this.totalSentences = totalSentences;
    }

    /**
     * Mask bits choose fields to keep from the existing snapshot: 1 hasPlayedIntro, 2
     * progressGranular, 4 progress, 8 currentChunkIndex, 16 totalChunks, 32 currentSentenceIndex,
     * 64 totalSentences. For example, mask 127 returns a copy equal to the original.
     */
    public static /* synthetic */ PlaybackProgress copy$default(PlaybackProgress playbackProgress, boolean z2, Float f2, float f3, Integer num, int i2, Integer num2, int i3, int i4, Object obj) {
        if ((i4 & 1) != 0) {
            z2 = playbackProgress.hasPlayedIntro;
        }
        if ((i4 & 2) != 0) {
            f2 = playbackProgress.progressGranular;
        }
        Float f4 = f2;
        if ((i4 & 4) != 0) {
            f3 = playbackProgress.progress;
        }
        float f5 = f3;
        if ((i4 & 8) != 0) {
            num = playbackProgress.currentChunkIndex;
        }
        Integer num3 = num;
        if ((i4 & 16) != 0) {
            i2 = playbackProgress.totalChunks;
        }
        int i5 = i2;
        if ((i4 & 32) != 0) {
            num2 = playbackProgress.currentSentenceIndex;
        }
        Integer num4 = num2;
        if ((i4 & 64) != 0) {
            i3 = playbackProgress.totalSentences;
        }
        return playbackProgress.copy(z2, f4, f5, num3, i5, num4, i3);
    }

    public final PlaybackProgress copy(boolean hasPlayedIntro, Float progressGranular, float progress, Integer currentChunkIndex, int totalChunks, Integer currentSentenceIndex, int totalSentences) {
        return new PlaybackProgress(hasPlayedIntro, progressGranular, progress, currentChunkIndex, totalChunks, currentSentenceIndex, totalSentences);
    }

    public final Integer getCurrentChunkIndex() {
        return this.currentChunkIndex;
    }

    public final Integer getCurrentSentenceIndex() {
        return this.currentSentenceIndex;
    }

    public final boolean getHasPlayedIntro() {
        return this.hasPlayedIntro;
    }

    /**
     * Prefers progressGranular when it is set, else falls back to progress.
     */
    public final float getPreciseProgress() {
        Float f2 = this.progressGranular;
        // A granular value of 0f still wins over progress; only null falls through to the coarse
        // value.
        return f2 != null ? f2.floatValue() : this.progress;
    }

    public final int getTotalChunks() {
        return this.totalChunks;
    }

    public final Float getProgressGranular() {
        return this.progressGranular;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final int getTotalSentences() {
        return this.totalSentences;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlaybackProgress)) {
            return false;
        }
        PlaybackProgress playbackProgress = (PlaybackProgress) other;
        if (this.hasPlayedIntro != playbackProgress.hasPlayedIntro) {
            return false;
        }

        // Two nulls count as equal; boxed Floats compare through Float.equals, so NaN equals NaN
        // while 0.0f and -0.0f differ.
        if (!Intrinsics.areEqual((Object) this.progressGranular, (Object) playbackProgress.progressGranular)) {
            return false;
        }
        // Float.compare applies the same NaN and signed-zero rules to the primitive field, which
        // keeps equals in line with floatToIntBits in hashCode.
        if (Float.compare(this.progress, playbackProgress.progress) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currentChunkIndex, playbackProgress.currentChunkIndex)) {
            return false;
        }
        if (this.totalChunks != playbackProgress.totalChunks) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currentSentenceIndex, playbackProgress.currentSentenceIndex)) {
            return false;
        }

        return this.totalSentences == playbackProgress.totalSentences;
    }

    public int hashCode() {
        // Fields fold in declaration order with the multiplier 31, and each null optional adds 0.
        int iHashCode = Boolean.hashCode(this.hasPlayedIntro) * 31;
        Float f2 = this.progressGranular;
        int iFloatToIntBits = (((iHashCode + (f2 == null ? 0 : f2.hashCode())) * 31) + Float.floatToIntBits(this.progress)) * 31;
        Integer num = this.currentChunkIndex;
        int iHashCode2 = (((iFloatToIntBits + (num == null ? 0 : num.hashCode())) * 31) + this.totalChunks) * 31;
        Integer num2 = this.currentSentenceIndex;
        return ((iHashCode2 + (num2 != null ? num2.hashCode() : 0)) * 31) + this.totalSentences;
    }

    public String toString() {
        boolean z2 = this.hasPlayedIntro;
        Float f2 = this.progressGranular;
        float f3 = this.progress;
        Integer num = this.currentChunkIndex;
        int i2 = this.totalChunks;
        Integer num2 = this.currentSentenceIndex;
        int i3 = this.totalSentences;
        return "PlaybackProgress(hasPlayedIntro=" + z2 + ", progressGranular=" + f2 + ", progress=" + f3 + ", currentChunkIndex=" + num + ", totalChunks=" + i2 + ", currentSentenceIndex=" + num2 + ", totalSentences=" + i3 + ")";
    }

    /**
     * Default-argument constructor: only mask bit 2 has a default, which makes progressGranular
     * null; all other values pass through unchanged.
     */
    public /* synthetic */ PlaybackProgress(boolean z2, Float f2, float f3, Integer num, int i2, Integer num2, int i3, int i4, DefaultConstructorMarker defaultConstructorMarker) {
        this(z2, (i4 & 2) != 0 ? null : f2, f3, num, i2, num2, i3);
    }

    /**
     * Static form of Companion.createDefault, for Kotlin callers that write PlaybackProgress.empty().
     */
    public static PlaybackProgress empty() {
        return Companion.createDefault();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final PlaybackProgress createDefault() {
            // Mask 2 nulls the granular ratio, so the default is intro not played, progress 0, no
            // current chunk or sentence and both totals 0; its precise progress is therefore 0.
            return new PlaybackProgress(false, null, 0.0f, null, 0, null, 0, 2, null);
        }
    }
}
