/*
 * Immutable pen settings: a stroke width in pixels, an int color and a dark-theme flag, compared
 * and hashed field by field.
 */
package ink.drawing;

public final class InkPen {
    private final int color;
    private final boolean darkTheme;
    private final float widthPx;

    public InkPen(float widthPx, int color, boolean darkTheme) {
        this.widthPx = widthPx;
        this.color = color;
        this.darkTheme = darkTheme;
    }

    public final boolean isDarkTheme() {
        return this.darkTheme;
    }

    public final float getWidthPx() {
        return this.widthPx;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InkPen)) {
            return false;
        }
        InkPen inkPen = (InkPen) other;
        // Float.compare instead of == makes NaN widths equal each other and keeps 0.0 apart from
        // -0.0, in line with floatToIntBits in hashCode.
        if (Float.compare(this.widthPx, inkPen.widthPx) != 0) {
            return false;
        }
        if (this.color != inkPen.color) {
            return false;
        }
        return this.darkTheme == inkPen.darkTheme;
    }

    public int hashCode() {
        // Hashes the width through its bit pattern so that it agrees with the Float.compare test
        // in equals.
        return (((Float.floatToIntBits(this.widthPx) * 31) + this.color) * 31) + Boolean.hashCode(this.darkTheme);
    }

    public String toString() {
        float width = this.widthPx;
        int penColor = this.color;
        boolean dark = this.darkTheme;
        return "InkPen(widthPx=" + width + ", color=" + penColor + ", darkTheme=" + dark + ")";
    }
}
