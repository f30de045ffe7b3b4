/*
 * Tells ListAdapter's diff how to compare two Highlight rows. Identity uses full object equality,
 * while content compares six chosen fields.
 */
package app.highlights;

import androidx.recyclerview.widget.DiffUtil;

import com.cytaren.android.api.model.Highlight;

import kotlin.jvm.internal.Intrinsics;

public final class HighlightDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return hasSameContent((Highlight) oldItem, (Highlight) newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return isSameItem((Highlight) oldItem, (Highlight) newItem);
    }

    /**
     * Content matches only when client id, article id, highlight id, text, position and time all
     * match. The text is compared null-safely. Fields outside these six, such as the note, play no
     * part in this result.
     */
    public boolean hasSameContent(Highlight oldItem, Highlight newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return oldItem.getClientId() == newItem.getClientId() && oldItem.getArticleId() == newItem.getArticleId() && oldItem.getHighlightId() == newItem.getHighlightId() && Intrinsics.areEqual(oldItem.getText(), newItem.getText()) && oldItem.getPosition() == newItem.getPosition() && oldItem.getTime() == newItem.getTime();
    }

    /**
     * Two highlights count as the same item only when Highlight.equals holds for the whole object,
     * not just for a shared id.
     */
    public boolean isSameItem(Highlight oldItem, Highlight newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
