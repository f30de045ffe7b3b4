/*
 * Static color helpers that build a SRC_ATOP color filter, or replace a color's alpha with one
 * given as a 0 to 1 fraction.
 */
package app.support;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.core.graphics.ColorUtils;

public abstract class ColorFilterKt {
    public static final PorterDuffColorFilter srcAtopFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static final int withAlpha(int color, float alpha) {
        // The cast truncates, so alpha 0.5 gives 127.5, which becomes 127, and only 1.0 reaches
        // 255.
        return ColorUtils.setAlphaComponent(color, (int) (alpha * 255));
    }
}
