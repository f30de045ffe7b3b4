/*
 * DiffUtil callback over two swappable lists of PlaylistBookmark. Rows are the same item when
 * their bookmark ids match, and their contents match when progress is also equal. PlaylistAdapter
 * sets both lists before each calculateDiff.
 */
package app.playlist;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistDiffCallback extends DiffUtil.Callback {
    private List<PlaylistBookmark> oldItems;
    private List<PlaylistBookmark> newItems;

    public PlaylistDiffCallback(List<PlaylistBookmark> oldList, List<PlaylistBookmark> newList) {
        this.oldItems = oldList;
        this.newItems = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        PlaylistBookmark oldItem = oldItems.get(oldItemPosition);
        PlaylistBookmark newItem = newItems.get(newItemPosition);

        // Other Bookmark fields are not compared, so only a progress change on the same id
        // produces a change rather than a remove plus insert.
        return oldItem.getBookmark().getId() == newItem.getBookmark().getId() &&
                Intrinsics.areEqual(oldItem.getProgress(), newItem.getProgress());
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        PlaylistBookmark oldItem = oldItems.get(oldItemPosition);
        PlaylistBookmark newItem = newItems.get(newItemPosition);

        // Identity by id alone lets DiffUtil detect moves of the same bookmark.
        return oldItem.getBookmark().getId() == newItem.getBookmark().getId();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    /**
     * The setters let one callback instance be reused for every diff.
     */
    public final void setNewItems(List<PlaylistBookmark> newItems) {
        this.newItems = newItems;
    }

    public final void setOldItems(List<PlaylistBookmark> oldItems) {
        this.oldItems = oldItems;
    }
}
