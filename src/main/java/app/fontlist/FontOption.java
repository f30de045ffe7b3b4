package app.fontlist;

import com.cytaren.android.util.fonts.FontStyle;

/**
 * One reader font as offered in the font list, with whether it is the selected one.
 */
public final class FontOption {
    private final FontStyle style;
    private final boolean selected;

    public FontOption(final FontStyle style, final boolean selected) {
        this.style = style;
        this.selected = selected;
    }

    public FontStyle getStyle() {
        return style;
    }

    public boolean isSelected() {
        return selected;
    }
}
