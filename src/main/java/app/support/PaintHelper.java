/*
 * Resets a Paint to its defaults, then turns on dithering and anti-aliasing, discarding all
 * earlier settings.
 */
package app.support;

import android.graphics.Paint;

public abstract class PaintHelper {
    public static final void configurePaint(Paint paint) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paint, "<this>");
        paint.reset();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }
}
