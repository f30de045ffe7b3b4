/*
 * Holds one immutable playlist entry: a bookmark with its id, a saved position made of
 * savedProgress, savedWord and savedOccurrence, and an optional detected locale. New variants are
 * built through copy, or through copy$default, whose bitmask chooses which fields keep their
 * current values. The mask constructor uses a similar bitmask to reset the four trailing fields to
 * defaults. Equality and hashing cover all six fields, so two items for the same bookmark with
 * different saved positions are not equal.
 */
package app.playlist;

import com.cytaren.android.api.model.Bookmark;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PlaylistItem {
    private final long bookmarkId;
    private final Bookmark bookmark;
    private final float savedProgress;
    /**
     * May be null; equals and hashCode treat a null word as a value in its own right.
     */
    private final String savedWord;
    private final int savedOccurrence;
    /**
     * Nullable, so hashCode substitutes 0 when absent.
     */
    private final Locale detectedLocale;

    public PlaylistItem(long bookmarkId, @NotNull Bookmark bookmark, float savedProgress, String savedWord, int savedOccurrence, Locale detectedLocale) {
        this.bookmarkId = bookmarkId;
        this.bookmark = bookmark;
        this.savedProgress = savedProgress;
        this.savedWord = savedWord;
        this.savedOccurrence = savedOccurrence;
        this.detectedLocale = detectedLocale;
    }

    public PlaylistItem(long bookmarkId, Bookmark bookmark, float savedProgress, String savedWord, int savedOccurrence, Locale detectedLocale, int mask, DefaultConstructorMarker marker) {
        // Bits 4, 8, 16 and 32 replace savedProgress, savedWord, savedOccurrence and
        // detectedLocale with 0.0f, null, 0 and null. Bookmark id and bookmark are always taken as
        // passed, and marker is ignored. For example, mask 40 (8|32) gives a null word and a null
        // locale but keeps the given progress and occurrence.
        this(bookmarkId, bookmark, (mask & 4) != 0 ? 0.0f : savedProgress, (mask & 8) != 0 ? null : savedWord, (mask & 16) != 0 ? 0 : savedOccurrence, (mask & 32) != 0 ? null : detectedLocale);
    }

    /**
     * Bits 1, 2, 4, 8, 16 and 32 follow parameter order. A set bit keeps that field from
     * playlistItem, and a clear bit takes the argument, which is the reverse sense of the
     * constructor mask. For example, mask 62 keeps everything except bookmarkId, giving a copy
     * with only a new id.
     */
    public static PlaylistItem copy$default(PlaylistItem playlistItem, long bookmarkId, Bookmark bookmark, float savedProgress, String savedWord, int savedOccurrence, Locale detectedLocale, int mask, Object marker) {
        long newBookmarkId;
        Bookmark newBookmark;
        float newSavedProgress;
        String newSavedWord;
        int newSavedOccurrence;
        Locale newDetectedLocale;
        if ((mask & 1) != 0) {
            newBookmarkId = playlistItem.bookmarkId;
        } else {
            newBookmarkId = bookmarkId;
        }
        if ((mask & 2) != 0) {
            newBookmark = playlistItem.bookmark;
        } else {
            newBookmark = bookmark;
        }
        if ((mask & 4) != 0) {
            newSavedProgress = playlistItem.savedProgress;
        } else {
            newSavedProgress = savedProgress;
        }
        if ((mask & 8) != 0) {
            newSavedWord = playlistItem.savedWord;
        } else {
            newSavedWord = savedWord;
        }
        if ((mask & 16) != 0) {
            newSavedOccurrence = playlistItem.savedOccurrence;
        } else {
            newSavedOccurrence = savedOccurrence;
        }
        if ((mask & 32) != 0) {
            newDetectedLocale = playlistItem.detectedLocale;
        } else {
            newDetectedLocale = detectedLocale;
        }
        // Always builds a fresh instance through copy, even when all six bits are set.
        return playlistItem.copy(newBookmarkId, newBookmark, newSavedProgress, newSavedWord, newSavedOccurrence, newDetectedLocale);
    }

    public final PlaylistItem copy(long bookmarkId, @NotNull Bookmark bookmark, float savedProgress, String savedWord, int savedOccurrence, Locale detectedLocale) {
        return new PlaylistItem(bookmarkId, bookmark, savedProgress, savedWord, savedOccurrence, detectedLocale);
    }

    public final @NotNull Bookmark getBookmark() {
        return this.bookmark;
    }

    public final long getBookmarkId() {
        return this.bookmarkId;
    }

    public final Locale getDetectedLocale() {
        return this.detectedLocale;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlaylistItem)) {
            return false;
        }
        PlaylistItem playlistItem = (PlaylistItem) other;
        if (this.bookmarkId != playlistItem.bookmarkId) {
            return false;
        }

        if (!Intrinsics.areEqual((Object) this.bookmark, (Object) playlistItem.bookmark)) {
            return false;
        }

        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // the floatToIntBits value hashCode uses.
        if (Float.compare(this.savedProgress, playlistItem.savedProgress) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.savedWord, (Object) playlistItem.savedWord)) {
            return false;
        }
        if (this.savedOccurrence != playlistItem.savedOccurrence) {
            return false;
        }
        return Intrinsics.areEqual((Object) this.detectedLocale, (Object) playlistItem.detectedLocale);
    }

    @Override
    public int hashCode() {
        // Folds fields in declaration order with multiplier 31, letting int overflow wrap; the
        // null checks below make an absent word or locale contribute 0.
        int prefixHash = ((((Long.hashCode(this.bookmarkId) * 31) + this.bookmark.hashCode()) * 31) + Float.floatToIntBits(this.savedProgress)) * 31;
        String word = this.savedWord;
        int partialHash = (((prefixHash + (word == null ? 0 : word.hashCode())) * 31) + this.savedOccurrence) * 31;
        Locale locale = this.detectedLocale;
        int localeHash = 0;
        if (locale != null) {
            localeHash = locale.hashCode();
        }
        return partialHash + localeHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "PlaylistItem(bookmarkId=" + this.bookmarkId + ", bookmark=" + this.bookmark + ", savedProgress=" + this.savedProgress + ", savedWord=" + this.savedWord + ", savedOccurrence=" + this.savedOccurrence + ", detectedLocale=" + this.detectedLocale + ")";
    }
}
