/*
 * Builds a filter that paints one color over a drawable's existing pixels, and sets a color's
 * alpha from a 0 to 1 fraction.
 */
package app.util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.core.graphics.ColorUtils;

public abstract class ColorFilterUtils {
    public static final PorterDuffColorFilter createSrcAtopFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static final int withAlpha(int color, float alphaFraction) {
        // Example: 0.5 gives (int) 127.5 = 127; setAlphaComponent rejects results outside 0 to
        // 255.
        return ColorUtils.setAlphaComponent(color, (int) (255 * alphaFraction));
    }
}
