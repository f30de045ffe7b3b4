/*
 * Tracks where a playlist of articles stands: stopped, or at an article index while loading,
 * playing, paused, finished or failed. Each state except the StoppedState singleton carries the
 * current article's index, and getIndex reads it uniformly, returning -1 when stopped. transition
 * turns a speech player's playback state into the matching playlist state while keeping the
 * current index. withArticleIndex keeps the kind of state but moves to another article. All states
 * are immutable values compared by type and fields, so callers build new instances rather than
 * changing existing ones.
 */
package com.cytaren.android.texttospeech.playlist;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.cytaren.android.texttospeech.player.SpeechPlayerState;
import com.cytaren.android.texttospeech.player.SpeechPlayerState.PlaybackState;

public abstract sealed class PlaylistState {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Failure while playing the article at articleIndex; the throwable is required and non-null.
     */
    public static final class ErrorState extends PlaylistState {
        private final int articleIndex;
        private final Throwable throwable;

        public ErrorState(Throwable th, int articleIndex) {
            super((DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(th, "throwable");
            this.throwable = th;
            this.articleIndex = articleIndex;
        }

        public final int getArticleIndex() {
            return this.articleIndex;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ErrorState)) {
                return false;
            }
            ErrorState errorState = (ErrorState) obj;
            // Throwables compare with equals, which is identity unless a subclass overrides it, so
            // two errors at the same index are equal only when they hold the same exception
            // object.
            if (!Intrinsics.areEqual(this.throwable, errorState.throwable)) {
                return false;
            }
            if (this.articleIndex == errorState.articleIndex) {
                return true;
            }
            return false;
        }

        public final Throwable getThrowable() {
            return this.throwable;
        }

        @Override
        public int hashCode() {
            // Combines both fields with the usual multiplier; a throwable hash of 10 at index 2
            // gives 10 * 31 + 2 = 312.
            return (this.throwable.hashCode() * 31) + this.articleIndex;
        }

        @Override
        public String toString() {
            Throwable th = this.throwable;
            int index = this.articleIndex;
            return "Error(throwable=" + th + ", articleIndex=" + index + ")";
        }
    }

    /**
     * The loading, paused, playing and ready states each wrap only an index: equal indexes mean
     * equal states, and the hash is the index itself.
     */
    public static final class LoadingState extends PlaylistState {
        private final int articleIndex;

        public LoadingState(int articleIndex) {
            super((DefaultConstructorMarker) null);
            this.articleIndex = articleIndex;
        }

        public final int getArticleIndex() {
            return this.articleIndex;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LoadingState)) {
                return false;
            }
            if (this.articleIndex == ((LoadingState) obj).articleIndex) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.articleIndex;
        }

        @Override
        public String toString() {
            return "Loading(articleIndex=" + this.articleIndex + ")";
        }
    }

    public static final class PausedState extends PlaylistState {
        private final int articleIndex;

        public PausedState(int articleIndex) {
            super((DefaultConstructorMarker) null);
            this.articleIndex = articleIndex;
        }

        public final int getArticleIndex() {
            return this.articleIndex;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PausedState)) {
                return false;
            }
            if (this.articleIndex == ((PausedState) obj).articleIndex) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.articleIndex;
        }

        @Override
        public String toString() {
            return "Paused(articleIndex=" + this.articleIndex + ")";
        }
    }

    public static final class PlayingState extends PlaylistState {
        private final int articleIndex;

        public PlayingState(int articleIndex) {
            super((DefaultConstructorMarker) null);
            this.articleIndex = articleIndex;
        }

        public final int getArticleIndex() {
            return this.articleIndex;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PlayingState)) {
                return false;
            }
            if (this.articleIndex == ((PlayingState) obj).articleIndex) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.articleIndex;
        }

        @Override
        public String toString() {
            return "Playing(articleIndex=" + this.articleIndex + ")";
        }
    }

    /**
     * Produced when playback of the article at articleIndex completes; its toString prints
     * "Completed" rather than the class name.
     */
    public static final class ReadyState extends PlaylistState {
        private final int articleIndex;

        public ReadyState(int articleIndex) {
            super((DefaultConstructorMarker) null);
            this.articleIndex = articleIndex;
        }

        public final int getArticleIndex() {
            return this.articleIndex;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ReadyState)) {
                return false;
            }
            if (this.articleIndex == ((ReadyState) obj).articleIndex) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.articleIndex;
        }

        @Override
        public String toString() {
            return "Completed(articleIndex=" + this.articleIndex + ")";
        }
    }

    public static final class StoppedState extends PlaylistState {
        /**
         * Single shared instance; the private constructor keeps it the only one, and it carries no
         * index.
         */
        public static final StoppedState INSTANCE = new StoppedState();

        private StoppedState() {
            super((DefaultConstructorMarker) null);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof StoppedState)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant, so every StoppedState hashes alike, as equals requires since all
            // instances are equal.
            return 954676151;
        }

        @Override
        public String toString() {
            return "Stopped";
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Sealed with no permits clause, so the permitted subclasses are the six declared in this
     * file.
     */
    private PlaylistState() {
    }

    public final int getIndex() {
        // -1 marks that there is no current article; callers using it as a list index must handle
        // it.
        if (this instanceof StoppedState) {
            return -1;
        }
        if (this instanceof PlayingState) {
            return ((PlayingState) this).getArticleIndex();
        }
        if (this instanceof LoadingState) {
            return ((LoadingState) this).getArticleIndex();
        }
        if (this instanceof PausedState) {
            return ((PausedState) this).getArticleIndex();
        }
        if (this instanceof ErrorState) {
            return ((ErrorState) this).getArticleIndex();
        }
        if (this instanceof ReadyState) {
            return ((ReadyState) this).getArticleIndex();
        }
        // Thrown only for a subclass without a branch above; all six declared here are covered.
        throw new NoWhenBranchMatchedException();
    }

    public final boolean isActive() {
        // Every state other than stopped counts as active, including error and ready.
        return !(this instanceof StoppedState);
    }

    /**
     * Keeps the kind of state and replaces only the index, and an ErrorState keeps its throwable.
     * StoppedState falls through the last check and is returned unchanged. For example,
     * Paused(2).withArticleIndex(5) gives Paused(5), while Stopped.withArticleIndex(5) stays
     * Stopped.
     */
    public final PlaylistState withArticleIndex(int articleIndex) {
        if (this instanceof PlayingState) {
            return new PlayingState(articleIndex);
        }
        if (this instanceof LoadingState) {
            return new LoadingState(articleIndex);
        }
        if (this instanceof PausedState) {
            return new PausedState(articleIndex);
        }
        if (this instanceof ErrorState) {
            return new ErrorState(((ErrorState) this).getThrowable(), articleIndex);
        }
        return this instanceof ReadyState ? new ReadyState(articleIndex) : this;
    }

    public PlaylistState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * The player's playback state chooses the kind of the result; this state supplies only the
     * index.
     */
    public final PlaylistState transition(SpeechPlayerState speechPlayerState) {
        Intrinsics.checkNotNullParameter(speechPlayerState, "playbackState");
        PlaybackState playbackState = speechPlayerState.getPlaybackState();
        if (Intrinsics.areEqual(playbackState, PlaybackState.Completed.INSTANCE)) {
            // On StoppedState getIndex is -1, so a Completed, Error, Loading, Paused or Playing
            // update while stopped yields that state at index -1, for example Ready(-1).
            return new ReadyState(getIndex());
        }
        if (playbackState instanceof PlaybackState.Error) {
            return new ErrorState(((PlaybackState.Error) speechPlayerState.getPlaybackState()).getThrowable(), getIndex());
        }
        // Idle changes nothing and returns this same instance, so a stopped playlist stays
        // stopped.
        if (Intrinsics.areEqual(playbackState, PlaybackState.Idle.INSTANCE)) {
            return this;
        }
        if (Intrinsics.areEqual(playbackState, PlaybackState.Loading.INSTANCE)) {
            return new LoadingState(getIndex());
        }
        if (Intrinsics.areEqual(playbackState, PlaybackState.Paused.INSTANCE)) {
            return new PausedState(getIndex());
        }
        if (Intrinsics.areEqual(playbackState, PlaybackState.Playing.INSTANCE)) {
            return new PlayingState(getIndex());
        }
        // Thrown when the playback state matches none of the five cases above.
        throw new NoWhenBranchMatchedException();
    }
}
