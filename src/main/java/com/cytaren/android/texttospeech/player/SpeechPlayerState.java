/*
 * Holds an immutable snapshot of a text-to-speech player: bookmark, playlist progress, playback
 * state, chunked article and playback progress. New snapshots come from copy or copy$default,
 * which change some fields and keep the rest. Companion.fromConfig, or the static initial, builds
 * the first snapshot from a PlayerConfig with playback set to Idle. PlaybackState is a closed set
 * of six variants: five stateless singletons and Error, which carries a Throwable. Equality and
 * hashing are by value over all five fields.
 */
package com.cytaren.android.texttospeech.player;

import com.cytaren.android.api.model.Bookmark;

import java.util.Objects;

import app.tts.chunk.ChunkedArticle;
import app.playback.PlaybackProgress;
import app.playback.PlayerConfig;
import app.playlist.PlaylistProgress;

public final class SpeechPlayerState {
    /**
     * Single shared Companion; its constructor is private, so fromConfig is reached only through
     * this field.
     */
    public static final Companion Companion = new Companion();

    /**
     * All five fields are final and set once in the constructor, so a changed state means building
     * a new object.
     */
    private final Bookmark bookmark;
    private final PlaylistProgress playlistProgress;
    private final PlaybackState playbackState;
    private final ChunkedArticle article;
    private final PlaybackProgress progress;

    public SpeechPlayerState(Bookmark bookmark, PlaylistProgress playlistProgress, PlaybackState playbackState, ChunkedArticle article, PlaybackProgress progress) {
        this.bookmark = bookmark;
        this.playlistProgress = playlistProgress;
        this.playbackState = playbackState;
        this.article = article;
        this.progress = progress;
    }

    /**
     * Supplies defaults for copy: each set bit in mask takes that field from speechPlayerState
     * instead of from the argument, with 1 for bookmark, 2 for playlistProgress, 4 for
     * playbackState, 8 for article and 16 for progress. For example, mask 30 (2+4+8+16) keeps
     * every field except bookmark, which comes from the argument. The trailing Object is not read.
     */
    public static /* synthetic */ SpeechPlayerState copy$default(SpeechPlayerState speechPlayerState, Bookmark bookmark, PlaylistProgress playlistProgress, PlaybackState playbackState, ChunkedArticle article, PlaybackProgress playbackProgress, int mask, Object unused) {
        if ((mask & 1) != 0) {
            bookmark = speechPlayerState.bookmark;
        }
        if ((mask & 2) != 0) {
            playlistProgress = speechPlayerState.playlistProgress;
        }
        PlaylistProgress playlistProgress2 = playlistProgress;
        if ((mask & 4) != 0) {
            playbackState = speechPlayerState.playbackState;
        }
        PlaybackState playbackState2 = playbackState;
        if ((mask & 8) != 0) {
            article = speechPlayerState.article;
        }
        ChunkedArticle article2 = article;
        if ((mask & 16) != 0) {
            playbackProgress = speechPlayerState.progress;
        }
        return speechPlayerState.copy(bookmark, playlistProgress2, playbackState2, article2, playbackProgress);
    }

    /**
     * Uses exactly the given values and never reads the receiver's fields, so a caller that wants
     * to keep a field must pass it again or go through copy$default.
     */
    public final SpeechPlayerState copy(Bookmark bookmark, PlaylistProgress playlistProgress, PlaybackState playbackState, ChunkedArticle article, PlaybackProgress progress) {
        return new SpeechPlayerState(bookmark, playlistProgress, playbackState, article, progress);
    }

    public final ChunkedArticle getArticle() {
        return this.article;
    }

    public final Bookmark getBookmark() {
        return this.bookmark;
    }

    public final PlaybackState getPlaybackState() {
        return this.playbackState;
    }

    public final PlaylistProgress getPlaylistProgress() {
        return this.playlistProgress;
    }

    public final PlaybackProgress getProgress() {
        return this.progress;
    }

    /**
     * Folds the five field hashes with the multiply-by-31 scheme in declaration order, over the
     * same fields equals compares; it calls hashCode on each field directly, so each must be
     * non-null here.
     */
    public int hashCode() {
        return (((((((this.bookmark.hashCode() * 31) + this.playlistProgress.hashCode()) * 31) + this.playbackState.hashCode()) * 31) + this.article.hashCode()) * 31) + this.progress.hashCode();
    }

    public String toString() {
        return "SpeechPlayerState(bookmark=" + this.bookmark + ", playlistProgress=" + this.playlistProgress + ", playbackState=" + this.playbackState + ", article=" + this.article + ", progress=" + this.progress + ')';
    }

    /**
     * Equal only when all five fields match under Objects.equals, which treats two nulls as equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SpeechPlayerState)) {
            return false;
        }
        SpeechPlayerState speechPlayerState = (SpeechPlayerState) other;
        return Objects.equals(this.bookmark, speechPlayerState.bookmark) && Objects.equals(this.playlistProgress, speechPlayerState.playlistProgress) && Objects.equals(this.playbackState, speechPlayerState.playbackState) && Objects.equals(this.article, speechPlayerState.article) && Objects.equals(this.progress, speechPlayerState.progress);
    }

    /**
     * The private constructor together with sealed limits subclasses to the six nested variants
     * below.
     */
    public static abstract sealed class PlaybackState {
        private PlaybackState() {
        }

        /**
         * Stateless variant with one shared INSTANCE; equals accepts any Completed, and the
         * constant hash keeps hashCode consistent with that.
         */
        public static final class Completed extends PlaybackState {
            public static final Completed INSTANCE = new Completed();

            private Completed() {
                super();
            }

            public String toString() {
                return "Completed";
            }

            public int hashCode() {
                return -261394565;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return other instanceof Completed;
            }
        }

        /**
         * The variant Companion.fromConfig always starts with; equality is by type alone, as for
         * the other singletons.
         */
        public static final class Idle extends PlaybackState {
            public static final Idle INSTANCE = new Idle();

            private Idle() {
                super();
            }

            public String toString() {
                return "Idle";
            }

            public int hashCode() {
                return 107727012;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return other instanceof Idle;
            }
        }

        /**
         * Singleton like Idle: any Loading equals any other, with a fixed hash.
         */
        public static final class Loading extends PlaybackState {
            public static final Loading INSTANCE = new Loading();

            private Loading() {
                super();
            }

            public String toString() {
                return "Loading";
            }

            public int hashCode() {
                return -372775316;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return other instanceof Loading;
            }
        }

        /**
         * Singleton variant compared by type, with a fixed hash.
         */
        public static final class Paused extends PlaybackState {
            public static final Paused INSTANCE = new Paused();

            private Paused() {
                super();
            }

            public String toString() {
                return "Paused";
            }

            public int hashCode() {
                return 644361726;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return other instanceof Paused;
            }
        }

        /**
         * Singleton variant compared by type, with a fixed hash.
         */
        public static final class Playing extends PlaybackState {
            public static final Playing INSTANCE = new Playing();

            private Playing() {
                super();
            }

            public String toString() {
                return "Playing";
            }

            public int hashCode() {
                return -1202989730;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return other instanceof Playing;
            }
        }

        /**
         * The only variant with data; Throwable keeps Object's identity-based equals, so two Error
         * values are normally equal only when they wrap the same exception instance.
         */
        public static final class Error extends PlaybackState {
            private final Throwable throwable;

            public Error(Throwable throwable) {
                super();
                this.throwable = throwable;
            }

            public final Throwable getThrowable() {
                return this.throwable;
            }

            public int hashCode() {
                // Taken from the wrapped throwable, so the hash follows the same field that equals
                // compares.
                return this.throwable.hashCode();
            }

            public String toString() {
                return "Error(throwable=" + this.throwable + ')';
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Error)) {
                    return false;
                }
                return Objects.equals(this.throwable, ((Error) other).throwable);
            }
        }
    }

    /**
     * Static form of Companion.fromConfig, for Kotlin callers that write
     * SpeechPlayerState.initial(...).
     */
    public static SpeechPlayerState initial(PlayerConfig playerConfig) {
        return Companion.fromConfig(playerConfig);
    }

    public static final class Companion {

        /**
         * Copies bookmark, playlist progress, article and progress from the config getters and
         * sets playback to Idle, whatever the config holds.
         */
        public final SpeechPlayerState fromConfig(PlayerConfig playerConfig) {
            return new SpeechPlayerState(playerConfig.getBookmark(), playerConfig.getPlaylistProgress(), PlaybackState.Idle.INSTANCE, playerConfig.getArticle(), playerConfig.getProgress());
        }

        private Companion() {
        }
    }
}
