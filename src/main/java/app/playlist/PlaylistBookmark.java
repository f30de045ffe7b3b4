/*
 * Immutable value pairing a Bookmark with its PlaybackProgress. equals and hashCode cover both
 * fields, while PlaylistDiffCallback compares them separately to tell a moved row from a changed
 * one.
 */
package app.playlist;

import com.cytaren.android.api.model.Bookmark;

import kotlin.jvm.internal.Intrinsics;

import app.playback.PlaybackProgress;

public final class PlaylistBookmark {
    private final Bookmark bookmark;
    private final PlaybackProgress progress;

    public PlaylistBookmark(
            Bookmark bookmark,
            PlaybackProgress progress) {
        this.bookmark = bookmark;
        this.progress = progress;
    }

    public final Bookmark getBookmark() {
        return bookmark;
    }

    public final PlaybackProgress getProgress() {
        return progress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaylistBookmark)) return false;

        PlaylistBookmark other = (PlaylistBookmark) o;

        // Intrinsics.areEqual is null-safe, so two null values count as equal.
        if (!Intrinsics.areEqual(bookmark, other.bookmark))
            return false;
        if (!Intrinsics.areEqual(progress, other.progress))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // bookmark must be non-null here; a null progress hashes as 0. Example: progress null
        // gives 31 * bookmark.hashCode().
        int result = bookmark.hashCode();
        result = 31 * result + (progress == null ? 0 : progress.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PlaylistBookmark(bookmark=" + bookmark + ", progress=" + progress + ")";
    }
}
