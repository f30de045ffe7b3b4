/*
 * Immutable value holding a bookmark id, a required title and an optional thumbnail URL. Equality,
 * hashing and the string form cover all three fields.
 */
package audioplayer;

import kotlin.jvm.internal.Intrinsics;

public final class AudioPlayerMetadata {

    /**
     * Only title is null-checked, so a null title throws here; thumbnailUrl may be null, and
     * equals, hashCode and toString each handle that case.
     */
    public AudioPlayerMetadata(long bookmarkId, String title, String thumbnailUrl) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.bookmarkId = bookmarkId;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
    }

    public final long getBookmarkId() {
        return this.bookmarkId;
    }

    public final String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AudioPlayerMetadata)) {
            return false;
        }
        AudioPlayerMetadata other = (AudioPlayerMetadata) o;
        if (this.bookmarkId != other.bookmarkId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.thumbnailUrl, other.thumbnailUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31; a null thumbnail adds 0,
        // keeping the hash consistent with the null-tolerant comparison in equals.
        int i = ((Long.hashCode(this.bookmarkId) * 31) + this.title.hashCode()) * 31;
        String str = this.thumbnailUrl;
        return i + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        return "AudioPlayerMetadata(bookmarkId=" + this.bookmarkId + ", title=" + this.title + ", thumbnailUrl=" + this.thumbnailUrl + ")";
    }

    private final long bookmarkId;

    private final String title;

    private final String thumbnailUrl;

}
