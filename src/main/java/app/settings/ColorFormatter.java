/*
 * Formats a color int as "#RRGGBB" in upper-case hex, dropping alpha.
 */
package app.settings;

import java.util.Arrays;

public abstract class ColorFormatter {
    public static final String toHex(int value) {
        return ColorFormatter.formatHex(value);
    }

    private static final String formatHex(int color) {
        String formatted = String.format("#%06X", Arrays.copyOf(new Object[]{
                color & ((1 << 24) - 1)
        }, 1));
        return formatted;
    }
}
