package app.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measures that the oldest reader's note popover lays itself out with.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * Converts density-independent pixels (such as a WebView's CSS pixels) to screen pixels.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The system navigation bar's width, which it takes at the side in landscape; 0 when the
     * system names none.
     */
    public static int getNavigationBarWidth(Context context) {
        final Resources resources = context.getResources();
        final int id = resources.getIdentifier("navigation_bar_width", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
