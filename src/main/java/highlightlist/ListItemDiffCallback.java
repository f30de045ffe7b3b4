/*
 * Tells ListAdapter's DiffUtil which old and new rows are the same row and whether that row's
 * content changed. Row identity is decided by isSameContent and content change by isSameItem. The
 * method names are swapped relative to the checks they perform, so go by the body of each method
 * when changing them.
 */
package highlightlist;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class ListItemDiffCallback extends DiffUtil.ItemCallback {

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return isSameItem((HighlightListItem) oldItem, (HighlightListItem) newItem);
    }

    /**
     * Row identity uses keys rather than full equality. A highlight row can therefore change its
     * flags and still be updated in place.
     */
    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return isSameContent((HighlightListItem) oldItem, (HighlightListItem) newItem);
    }

    public boolean isSameItem(HighlightListItem oldItem, HighlightListItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Uses full data equality. Any differing field, including the isLastInSection flag or the
        // note count in a header row, makes DiffUtil rebind the row.
        return Intrinsics.areEqual(oldItem, newItem);
    }

    public boolean isSameContent(HighlightListItem oldItem, HighlightListItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        if ((oldItem instanceof HighlightListItem.HighlightItem) && (newItem instanceof HighlightListItem.HighlightItem)) {
            // Highlight rows match on client id. areEqual treats two null ids as the same, so two
            // highlights that both lack a client id count as one row.
            return Intrinsics.areEqual(((HighlightListItem.HighlightItem) oldItem).getHighlight().getClientId(), ((HighlightListItem.HighlightItem) newItem).getHighlight().getClientId());
        }
        if ((oldItem instanceof HighlightListItem.BookmarkItem) && (newItem instanceof HighlightListItem.BookmarkItem)) {
            return ((HighlightListItem.BookmarkItem) oldItem).getArticleId() == ((HighlightListItem.BookmarkItem) newItem).getArticleId();
        }
        // A header row never matches a highlight row, so a row that changes kind becomes a removal
        // plus an insertion.
        return false;
    }
}
