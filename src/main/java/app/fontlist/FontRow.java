package app.fontlist;

/**
 * A row of the font list: a font, or a divider between groups of fonts.
 */
public abstract class FontRow {
    private FontRow() {
    }

    public static final class Font extends FontRow {
        private final FontOption fontOption;

        public Font(final FontOption fontOption) {
            this.fontOption = fontOption;
        }

        public FontOption getFontOption() {
            return fontOption;
        }
    }

    public static final class Divider extends FontRow {
        private final long id;

        public Divider(final long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }
}
