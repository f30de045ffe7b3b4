/*
 * DiffUtil callback for font list rows that casts the untyped items to FontRow and passes them to
 * typed overloads. Font rows are the same item when their display names match ignoring case and
 * their selection states match. Divider rows match any other divider row. Contents are then
 * compared by value name, ignoring case, for fonts and by id for dividers.
 */
package fonts;

import androidx.recyclerview.widget.DiffUtil;

import app.fontlist.FontRow;

/**
 * Compares font rows so that the font list can be updated by diffing.
 */
public final class FontDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        // areItemsTheSame reports item identity and areContentsTheSame reports content equality.
        return areItemsTheSame((FontRow) oldItem, (FontRow) newItem);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return areContentsTheSame((FontRow) oldItem, (FontRow) newItem);
    }


    /**
     * Selection state is part of identity, so toggling a font's selection makes its row count as a
     * different item rather than a changed one.
     */
    public boolean areItemsTheSame(FontRow oldItem, FontRow newItem) {
        if ((oldItem instanceof FontRow.Font) && (newItem instanceof FontRow.Font)) {
            return kotlin.text.StringsKt.equals(((FontRow.Font) oldItem).getFontOption().getStyle().getDisplayName(), ((FontRow.Font) newItem).getFontOption().getStyle().getDisplayName(), true) && ((FontRow.Font) oldItem).getFontOption().isSelected() == ((FontRow.Font) newItem).getFontOption().isSelected();
        }
        return (oldItem instanceof FontRow.Divider) && (newItem instanceof FontRow.Divider);
    }

    public boolean areContentsTheSame(FontRow oldItem, FontRow newItem) {
        if ((oldItem instanceof FontRow.Font) && (newItem instanceof FontRow.Font)) {
            return kotlin.text.StringsKt.equals(((FontRow.Font) oldItem).getFontOption().getStyle().getValueName(), ((FontRow.Font) newItem).getFontOption().getStyle().getValueName(), true);
        }
        if ((oldItem instanceof FontRow.Divider) && (newItem instanceof FontRow.Divider)) {
            return ((FontRow.Divider) oldItem).getId() == ((FontRow.Divider) newItem).getId();
        }
        // A font compared with a divider, or any other mix of row types, is never the same
        // content.
        return false;
    }
}
