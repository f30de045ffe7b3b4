/*
 * Immutable value pairing an article index with a playlist size, compared and hashed by both
 * fields.
 */
package app.playlist;

import org.jetbrains.annotations.NotNull;

public final class PlaylistProgress {
    private final int articleIndex;
    private final int playlistSize;

    public PlaylistProgress(int articleIndex, int playlistSize) {
        this.articleIndex = articleIndex;
        this.playlistSize = playlistSize;
    }

    public final int getArticleIndex() {
        return this.articleIndex;
    }

    public final int getPlaylistSize() {
        return this.playlistSize;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlaylistProgress)) {
            return false;
        }
        PlaylistProgress playlistProgress = (PlaylistProgress) other;
        if (this.articleIndex != playlistProgress.articleIndex) {
            return false;
        }
        return this.playlistSize == playlistProgress.playlistSize;
    }

    public int hashCode() {
        // For example, index 2 and size 5 hash to 2*31+5 = 67; large values simply wrap in int
        // arithmetic.
        return (this.articleIndex * 31) + this.playlistSize;
    }

    @NotNull
    public String toString() {
        return "PlaylistProgress(articleIndex=" + this.articleIndex + ", playlistSize=" + this.playlistSize + ")";
    }
}
