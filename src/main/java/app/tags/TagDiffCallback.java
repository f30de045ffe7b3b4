/*
 * Tells ListAdapter how two Tag lists differ. areItemsTheSame compares id, name, count, slug and
 * time field by field, while areContentsTheSame defers to Tag's own equality. Both cast their
 * arguments to Tag, so the adapter's list must hold only Tag items.
 */
package app.tags;

import androidx.recyclerview.widget.DiffUtil;

import com.cytaren.android.api.model.Tag;

import kotlin.jvm.internal.Intrinsics;

public final class TagDiffCallback extends DiffUtil.ItemCallback {
    public boolean fieldsMatch(Tag oldItem, Tag newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // A difference in any of the five fields, such as a changed count, makes DiffUtil treat
        // the pair as different items rather than an update of one item.
        return oldItem.getId() == newItem.getId()
                && Intrinsics.areEqual(oldItem.getName(), newItem.getName())
                && oldItem.getCount() == newItem.getCount()
                && Intrinsics.areEqual(oldItem.getSlug(), newItem.getSlug())
                && oldItem.getTime() == newItem.getTime();
    }

    /**
     * Compares whole Tag objects with Intrinsics.areEqual, so the outcome follows Tag's own equality.
     */
    public boolean tagsEqual(Tag oldItem, Tag newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return fieldsMatch((Tag) oldItem, (Tag) newItem);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return tagsEqual((Tag) oldItem, (Tag) newItem);
    }
}
