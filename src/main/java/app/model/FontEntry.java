package app.model;

import com.cytaren.android.util.fonts.FontOption;

/**
 * One font of the style sheet's font list, with whether it is the selected one.
 */
public final class FontEntry {
    private final FontOption fontOption;
    private final boolean selected;

    public FontEntry(final FontOption fontOption, final boolean selected) {
        this.fontOption = fontOption;
        this.selected = selected;
    }

    public FontOption getFontOption() {
        return fontOption;
    }

    public boolean isSelected() {
        return selected;
    }
}
