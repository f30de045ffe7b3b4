/*
 * Tells a list differ whether two font rows are the same row and whether their visible content is
 * unchanged. The untyped overrides cast each argument to FontEntry and forward to the typed
 * checks.
 */
package app.fonts;

import androidx.recyclerview.widget.DiffUtil;

import app.model.FontEntry;

import kotlin.jvm.internal.Intrinsics;

public final class FontDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areContentsTheSame(Object obj, Object obj2) {
        return contentsMatch((FontEntry) obj, (FontEntry) obj2);
    }

    @Override
    public boolean areItemsTheSame(Object obj, Object obj2) {
        return itemsMatch((FontEntry) obj, (FontEntry) obj2);
    }

    public boolean contentsMatch(FontEntry oldItem, FontEntry newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Value name and display name compare case-insensitively (the true flag), so names
        // differing only in letter case count as unchanged; the selected flag must match exactly.
        return kotlin.text.StringsKt.equals(oldItem.getFontOption().getValueName(), newItem.getFontOption().getValueName(), true) && kotlin.text.StringsKt.equals(oldItem.getFontOption().getDisplayName(), newItem.getFontOption().getDisplayName(), true) && oldItem.isSelected() == newItem.isSelected();
    }

    public boolean itemsMatch(FontEntry oldItem, FontEntry newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Row identity rests on FontEntry's own equals, so whatever that method compares decides
        // whether a row is treated as moved or as rebound.
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
