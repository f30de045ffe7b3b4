/*
 * Immutable bundle of what playback needs for one article: the bookmark, playlist progress, the
 * chunked article and the current playback progress. Each of the four fields is required and
 * checked for null in the constructor. Equality, hashing and toString cover each of them.
 */
package app.playback;

import com.cytaren.android.api.model.Bookmark;

import app.tts.chunk.ChunkedArticle;
import app.playlist.PlaylistProgress;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerConfig {

    private final Bookmark bookmark;
    private final PlaylistProgress playlistProgress;
    private final ChunkedArticle article;
    private final PlaybackProgress progress;

    /**
     * Every argument is required, and a null fails here before any field is set.
     */
    public PlayerConfig(Bookmark bookmark, PlaylistProgress playlistProgress, ChunkedArticle article, PlaybackProgress progress) {
        Intrinsics.checkNotNullParameter(bookmark, "bookmark");
        Intrinsics.checkNotNullParameter(playlistProgress, "playlistProgress");
        Intrinsics.checkNotNullParameter(article, "article");
        Intrinsics.checkNotNullParameter(progress, "progress");
        this.bookmark = bookmark;
        this.playlistProgress = playlistProgress;
        this.article = article;
        this.progress = progress;
    }

    public final ChunkedArticle getArticle() {
        return this.article;
    }

    public final Bookmark getBookmark() {
        return this.bookmark;
    }

    public final PlaylistProgress getPlaylistProgress() {
        return this.playlistProgress;
    }

    public final PlaybackProgress getProgress() {
        return this.progress;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlayerConfig)) {
            return false;
        }
        PlayerConfig playerConfig = (PlayerConfig) other;
        // Fields compare through their own equals in declaration order, stopping at the first
        // mismatch.
        if (!Intrinsics.areEqual(this.bookmark, playerConfig.bookmark)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.playlistProgress, playerConfig.playlistProgress)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.article, playerConfig.article)) {
            return false;
        }
        return Intrinsics.areEqual(this.progress, playerConfig.progress);
    }

    public int hashCode() {
        // No null guards are needed because the constructor rejects null for every field; values
        // combine with the multiplier 31 in the same order as equals.
        return (((((this.bookmark.hashCode() * 31) + this.playlistProgress.hashCode()) * 31) + this.article.hashCode()) * 31) + this.progress.hashCode();
    }

    public String toString() {
        Bookmark bookmark = this.bookmark;
        PlaylistProgress playlistProgress = this.playlistProgress;
        ChunkedArticle article = this.article;
        // Nested values print through their own toString, so the whole progress snapshot appears
        // inline.
        PlaybackProgress playbackProgress = this.progress;
        return "PlayerConfig(bookmark=" + bookmark + ", playlistProgress=" + playlistProgress + ", article=" + article + ", progress=" + playbackProgress + ")";
    }
}
