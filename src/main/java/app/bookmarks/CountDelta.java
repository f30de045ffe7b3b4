/*
 * Immutable value naming a folder and a signed change to its count, as built by CountDeltas;
 * equality, hashing and text form cover both fields.
 */
package app.bookmarks;

public final class CountDelta {

    private final long folderId;
    private final int delta;

    public CountDelta(long folderId, int delta) {
        this.folderId = folderId;
        this.delta = delta;
    }

    public final int getDelta() {
        return this.delta;
    }

    public final long getFolderId() {
        return this.folderId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CountDelta)) {
            return false;
        } else {
            CountDelta countDelta = (CountDelta) other;
            if (this.folderId != countDelta.folderId) {
                return false;
            } else {
                return this.delta == countDelta.delta;
            }
        }
    }

    @Override
    public int hashCode() {
        // The delta is added directly, so folder 5 with delta -1 hashes to 5 * 31 - 1 = 154.
        return Long.hashCode(this.folderId) * 31 + this.delta;
    }

    @Override
    public String toString() {
        return "CountDelta(folderId=" + this.folderId + ", delta=" + this.delta + ")";
    }
}
