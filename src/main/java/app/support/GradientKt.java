/*
 * Builds a dithered rectangle drawable painted with a horizontal linear gradient, in which one
 * color fades to a fully transparent version of itself. The shader factory rebuilds the gradient
 * on each resize, so the fade always spans the drawable's current width.
 */
package app.support;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public abstract class GradientKt {
    public static final PaintDrawable createGradientDrawable(final int color, final int direction) {
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setDither(true);
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(gradientShaderFactory(color, direction));
        return paintDrawable;
    }

    // Direction 1 fades to transparent towards the right edge; otherwise the color fades in from the left.
    private static final ShapeDrawable.ShaderFactory gradientShaderFactory(final int color, final int direction) {
        return new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Keeps the color's RGB and drops only alpha to 0, so the fade changes opacity
                // alone.
                int transparent = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
                float f2 = width;
                // Stops are fractions of the width. For a width of 200, direction 1 stays solid up
                // to x = 20 (0.1) and then fades out by 200. Any other direction starts
                // transparent at 0, reaches full color at 180 (0.9) and stays solid to 200. Both
                // end points have y = 0, so the gradient varies only along x.
                return direction == 1 ? new LinearGradient(0.0f, 0.0f, f2, 0.0f, new int[]{color, color, transparent}, new float[]{0.0f, 0.1f, 1.0f}, Shader.TileMode.REPEAT) : new LinearGradient(0.0f, 0.0f, f2, 0.0f, new int[]{transparent, color, color}, new float[]{0.0f, 0.9f, 1.0f}, Shader.TileMode.REPEAT);
            }
        };
    }
}
