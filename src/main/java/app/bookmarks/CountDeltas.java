/*
 * Works out the folder count changes a bookmark edit causes and returns them as immutable
 * CountDelta lists, through one shared instance. Removal always yields at least one entry, while
 * liked changes and moves yield an empty list when nothing changes.
 */
package app.bookmarks;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CountDeltas {
    /**
     * Set once in the static block; the private constructor allows no other instance.
     */
    public static final CountDeltas instance;

    // Folder -1 holds the liked count
    public final List deltasForFolder(long folderId, boolean liked) {
        List deltas = CollectionsKt.createListBuilder();
        // The bookmark's own folder always loses one; a liked bookmark also takes one from folder
        // -1, so (7, true) gives [(7, -1), (-1, -1)].
        deltas.add(new CountDelta(folderId, -1));
        if (liked) {
            deltas.add(new CountDelta(-1L, -1));
        }

        return CollectionsKt.build(deltas);
    }

    public final List deltasForLikedChange(boolean wasLiked, boolean isLiked) {
        if (wasLiked == isLiked) {
            return CollectionsKt.emptyList();
        } else {
            // Becoming liked gives [(-1, +1)] and losing the like gives [(-1, -1)]; other folders
            // are never touched.
            return isLiked ? CollectionsKt.listOf(new CountDelta(-1L, 1)) : CollectionsKt.listOf(new CountDelta(-1L, -1));
        }
    }

    public final List deltasForFolderMove(long fromFolderId, long toFolderId) {
        if (fromFolderId == toFolderId) {
            return CollectionsKt.emptyList();
        } else {
            // Source comes first and destination second, so moving from 3 to 9 gives [(3, -1), (9,
            // +1)].
            return CollectionsKt.listOf(new CountDelta[]{new CountDelta(fromFolderId, -1), new CountDelta(toFolderId, 1)});
        }
    }

    private CountDeltas() {
    }

    static {
        CountDeltas created = new CountDeltas();
        instance = created;
    }
}
