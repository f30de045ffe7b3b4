package app.support;

import android.graphics.Paint;

public abstract class PaintHelper {
    public static final void configurePaint(Paint paint) {
        le.j_2.e(paint, "<this>");
        // Resets first so every earlier setting is cleared before dithering and anti-aliasing are
        // turned on.
        paint.reset();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }
}
