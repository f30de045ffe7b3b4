/*
 * Builds a rectangular PaintDrawable whose fill is a horizontal linear gradient of one color. The
 * shader comes from a ShaderFactory, so resize() rebuilds it with the drawable's current width
 * whenever its bounds change, and dithering smooths visible color bands.
 */
package app.util;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public abstract class GradientDrawablesKt {
    public static final PaintDrawable createGradientDrawable(int color, int direction) {
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setDither(true);
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(createShaderFactory(color, direction));
        return paintDrawable;
    }

    // Horizontal gradient that fades the color out toward one edge.
    private static final ShapeDrawable.ShaderFactory createShaderFactory(final int color, final int direction) {
        return new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // The faded end keeps the same RGB with alpha 0, so the blend only loses opacity
                // instead of drifting toward black, as a blend into fully transparent black would.
                int transparentColor = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
                float right = width;
                // Direction 1 holds full color over the first 10% and then fades out toward the
                // right edge; any other value starts transparent and reaches full color at 90%.
                // With width 200 and direction 1, pixels 0 to 20 are solid and alpha reaches 0 at
                // 200. Both y values are 0, so the color varies only horizontally.
                return new LinearGradient(0.0f, 0.0f, right, 0.0f, direction == 1 ? new int[]{color, color, transparentColor} : new int[]{transparentColor, color, color}, direction == 1 ? new float[]{0.0f, 0.1f, 1.0f} : new float[]{0.0f, 0.9f, 1.0f}, Shader.TileMode.REPEAT);
            }
        };
    }
}
