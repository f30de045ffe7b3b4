/*
 * Snapshot of per-folder counts that mixes locally computed counts with totals from the server.
 * getCount resolves a folder id to one number: id 0 and the reserved negative ids read dedicated
 * fields, and every other id prefers serverFolderCounts, then byFolderId, then 0. The masked
 * constructor fills in defaults, so the three server totals start at -1, meaning absent, and both
 * maps start empty.
 */
package app.bookmarks;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.MapsKt;

public final class DrawerCounts {

    /**
     * Local counts keyed by Long folder id; read for id 0, id -2 and ordinary ids, but never for
     * -1.
     */
    private final Map byFolderId;
    private final int liked;
    private final int videos;
    private final int highlights;
    /**
     * The three server totals use -1 (the masked default) for "not given"; any negative value
     * makes getCount fall back to the local count.
     */
    private final int serverUnread;
    private final int serverLiked;
    private final int serverArchive;
    /**
     * Server counts for ordinary folders; a missing key, not a sentinel value, means the server
     * gave none.
     */
    private final Map serverFolderCounts;

    public DrawerCounts(Map byFolderId, int liked, int videos, int highlights, int serverUnread, int serverLiked, int serverArchive, Map serverFolderCounts) {
        Intrinsics.checkNotNullParameter(byFolderId, "byFolderId");
        Intrinsics.checkNotNullParameter(serverFolderCounts, "serverFolderCounts");
        this.byFolderId = byFolderId;
        this.liked = liked;
        this.videos = videos;
        this.highlights = highlights;
        this.serverUnread = serverUnread;
        this.serverLiked = serverLiked;
        this.serverArchive = serverArchive;
        this.serverFolderCounts = serverFolderCounts;
    }

    /**
     * Every argument at its default: no local counts and no server totals.
     */
    public DrawerCounts() {
        // Mask 255 sets all eight default bits, so every argument is replaced: empty maps, zero
        // local counts and -1 for each server total; the nulls passed here are never used.
        this(null, 0, 0, 0, 0, 0, 0, null, 255, null);
    }

    // Negative server counts mean the server gave none, so local counts are used
    public final int getCount(long folderId) {
        Integer localCount;
        // With serverUnread -1 and byFolderId {0: 12} the result is 12; with serverUnread 4 it is
        // 4 whatever the map holds.
        if (folderId == 0L) {
            if (this.serverUnread >= 0) {
                return this.serverUnread;
            } else {
                // get boxes the id to a Long, so map keys must be Long; an Integer key 0 would not
                // match and the count would read as 0.
                Integer unreadCount = (Integer) this.byFolderId.get(folderId);
                return unreadCount != null ? unreadCount : 0;
            }
        } else if (folderId == -1L) {
            if (this.serverLiked >= 0) {
                return this.serverLiked;
            } else {
                return this.liked;
            }
        } else if (folderId == -2L) {
            if (this.serverArchive >= 0) {
                return this.serverArchive;
            } else {
                Integer archiveCount = (Integer) this.byFolderId.get(folderId);
                return archiveCount != null ? archiveCount : 0;
            }
        } else if (folderId == -4L) {
            // Ids -4 and -8 have no server total and return their fields directly.
            return this.videos;
        } else if (folderId == -8L) {
            return this.highlights;
        } else {
            // A server entry wins even when it is zero, so server {5: 0} with local {5: 3} gives
            // 0.
            Integer serverCount = (Integer) this.serverFolderCounts.get(folderId);
            if (serverCount != null) {
                return serverCount;
            } else {
                localCount = (Integer) this.byFolderId.get(folderId);
                return localCount != null ? localCount : 0;
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DrawerCounts)) {
            return false;
        } else {
            DrawerCounts counts = (DrawerCounts) other;
            if (!Intrinsics.areEqual(this.byFolderId, counts.byFolderId)) {
                return false;
            } else if (this.liked != counts.liked) {
                return false;
            } else if (this.videos != counts.videos) {
                return false;
            } else if (this.highlights != counts.highlights) {
                return false;
            } else if (this.serverUnread != counts.serverUnread) {
                return false;
            } else if (this.serverLiked != counts.serverLiked) {
                return false;
            } else if (this.serverArchive != counts.serverArchive) {
                return false;
            } else {
                return Intrinsics.areEqual(this.serverFolderCounts, counts.serverFolderCounts);
            }
        }
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order with multiplier 31, matching the fields equals
        // compares, so equal snapshots hash alike.
        int folderHash = this.byFolderId.hashCode();
        byte prime = 31;
        int result = folderHash * prime + this.liked;
        result = result * prime + this.videos;
        result = result * prime + this.highlights;
        result = result * prime + this.serverUnread;
        result = result * prime + this.serverLiked;
        result = result * prime + this.serverArchive;
        return result * prime + this.serverFolderCounts.hashCode();
    }

    @Override
    public String toString() {
        Map byFolderId = this.byFolderId;
        int liked = this.liked;
        int videos = this.videos;
        int highlights = this.highlights;
        int serverUnread = this.serverUnread;
        int serverLiked = this.serverLiked;
        int serverArchive = this.serverArchive;
        Map serverFolderCounts = this.serverFolderCounts;
        return "DrawerCounts(byFolderId=" + byFolderId + ", liked=" + liked + ", videos=" + videos + ", highlights=" + highlights + ", serverUnread=" + serverUnread + ", serverLiked=" + serverLiked + ", serverArchive=" + serverArchive + ", serverFolderCounts=" + serverFolderCounts + ")";
    }

    /**
     * Each mask bit replaces one argument with its default: 1 byFolderId, 2 liked, 4 videos, 8
     * highlights, 16/32/64 the server totals set to -1, 128 serverFolderCounts. Mask 48 resets
     * only serverUnread and serverLiked; the marker is ignored.
     */
    public DrawerCounts(Map byFolderId, int liked, int videos, int highlights, int serverUnread, int serverLiked, int serverArchive, Map serverFolderCounts, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? MapsKt.emptyMap() : byFolderId,
                (mask & 2) != 0 ? 0 : liked,
                (mask & 4) != 0 ? 0 : videos,
                (mask & 8) != 0 ? 0 : highlights,
                (mask & 16) != 0 ? -1 : serverUnread,
                (mask & 32) != 0 ? -1 : serverLiked,
                (mask & 64) != 0 ? -1 : serverArchive,
                (mask & 128) != 0 ? MapsKt.emptyMap() : serverFolderCounts);
    }
}
