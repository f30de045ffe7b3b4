/*
 * Immutable value pairing a bookmark's folder id with its liked flag; equality, hashing and text
 * form all cover both fields.
 */
package app.bookmarks;

public final class BookmarkState {

    private final long folderId;
    private final boolean liked;

    public BookmarkState(long folderId, boolean liked) {
        this.folderId = folderId;
        this.liked = liked;
    }

    public final long getFolderId() {
        return this.folderId;
    }

    public final boolean isLiked() {
        return this.liked;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof BookmarkState)) {
            return false;
        } else {
            BookmarkState state = (BookmarkState) other;
            if (this.folderId != state.folderId) {
                return false;
            } else {
                return this.liked == state.liked;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines both fields that equals compares, so equal states hash alike; folder 5 not
        // liked gives 5 * 31 + 1237 = 1392.
        return Long.hashCode(this.folderId) * 31 + Boolean.hashCode(this.liked);
    }

    @Override
    public String toString() {
        return "BookmarkState(folderId=" + this.folderId + ", liked=" + this.liked + ")";
    }
}
