/*
 * Immutable bundle of what the audio player screen shows at one moment: optional metadata, the
 * play icon, a speech-rate label, a progress snapshot and whether marquee scrolling is on.
 * Equality covers all five fields, with the nested metadata and progress compared through their
 * own equals. Two states built from equal parts therefore compare equal and hash alike.
 */
package audioplayer;

import com.cytaren.android.audio.player.model.AudioPlayerPlayIcon;

import kotlin.jvm.internal.Intrinsics;

public final class AudioPlayerUiState {

    /**
     * playIcon, speechRateDisplayLabel and progress are checked and throw at once when null;
     * metadata is not checked and may be null.
     */
    public AudioPlayerUiState(AudioPlayerMetadata metadata, AudioPlayerPlayIcon playIcon, String speechRateDisplayLabel, AudioPlayerProgress progress, boolean marqueeEnabled) {
        Intrinsics.checkNotNullParameter(playIcon, "playIcon");
        Intrinsics.checkNotNullParameter(speechRateDisplayLabel, "speechRateDisplayLabel");
        Intrinsics.checkNotNullParameter(progress, "progress");
        this.metadata = metadata;
        this.playIcon = playIcon;
        this.speechRateDisplayLabel = speechRateDisplayLabel;
        this.progress = progress;
        this.marqueeEnabled = marqueeEnabled;
    }

    public final boolean isMarqueeEnabled() {
        return this.marqueeEnabled;
    }

    public final AudioPlayerMetadata getMetadata() {
        return this.metadata;
    }

    public final AudioPlayerPlayIcon getPlayIcon() {
        return this.playIcon;
    }

    public final AudioPlayerProgress getProgress() {
        return this.progress;
    }

    public final String getSpeechRateDisplayLabel() {
        return this.speechRateDisplayLabel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AudioPlayerUiState)) {
            return false;
        }
        AudioPlayerUiState other = (AudioPlayerUiState) o;
        if (!Intrinsics.areEqual(this.metadata, other.metadata)) {
            return false;
        }
        // playIcon is compared by reference here, not through equals.
        if (this.playIcon != other.playIcon) {
            return false;
        }
        if (!Intrinsics.areEqual(this.speechRateDisplayLabel, other.speechRateDisplayLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.progress, other.progress)) {
            return false;
        }
        if (this.marqueeEnabled != other.marqueeEnabled) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        AudioPlayerMetadata metadata = this.metadata;
        // A null metadata adds 0; the other four fields were null-checked by the constructor, so
        // their hashCode calls need no guard.
        return ((((((((metadata == null ? 0 : metadata.hashCode()) * 31) + this.playIcon.hashCode()) * 31) + this.speechRateDisplayLabel.hashCode()) * 31) + this.progress.hashCode()) * 31) + Boolean.hashCode(this.marqueeEnabled);
    }

    @Override
    public String toString() {
        return "AudioPlayerUiState(metadata=" + this.metadata + ", playIcon=" + this.playIcon + ", speechRateDisplayLabel=" + this.speechRateDisplayLabel + ", progress=" + this.progress + ", marqueeEnabled=" + this.marqueeEnabled + ")";
    }

    /**
     * The only reference field without a constructor null check, so getMetadata may return null.
     */
    private final AudioPlayerMetadata metadata;

    private final AudioPlayerPlayIcon playIcon;

    private final String speechRateDisplayLabel;

    private final AudioPlayerProgress progress;

    /**
     * Stored as the caller passes it; nothing in this class derives or changes it.
     */
    private final boolean marqueeEnabled;

}
