/*
 * Holds one stroke as interleaved x,y coordinates with a width and an ARGB color, plus optional
 * per-point times and pressures, and draws it onto a Canvas. The constructor requires the optional
 * arrays to have one entry per point. draw applies one scale and offset to every point, which is
 * how renderToBitmap maps stroke coordinates into bitmap pixels. A single point becomes a dot, and
 * two or more become one polyline path.
 */
package ink.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Arrays;

public final class InkStroke {
    private final int color;
    private final float[] points;
    private final float[] pressures;
    private final float strokeWidth;
    private final long[] times;

    // Applies the default offsets and color for the arguments flagged in mask
    public static void drawDefault(InkStroke stroke, Canvas canvas, Paint paint, float scale, float offsetX, float offsetY, Integer colorArgb, int mask, Object handler) {
        // Bit 8 zeroes offsetX, bit 16 zeroes offsetY, and bit 32 drops the color override so the
        // stroke's own color is used. handler is not read.
        if ((mask & 8) != 0) {
            offsetX = 0.0f;
        }
        if ((mask & 16) != 0) {
            offsetY = 0.0f;
        }
        stroke.draw(canvas, paint, scale, offsetX, offsetY, (mask & 32) != 0 ? null : colorArgb);
    }

    public InkStroke(float[] points, float strokeWidth, int color, long[] times, float[] pressures) {
        this.points = points;
        this.strokeWidth = strokeWidth;
        this.color = color;
        this.times = times;
        this.pressures = pressures;
        // The fields are set before these checks because pointCount() reads this.points. An odd
        // length throws before the other arrays are checked.
        if (points.length % 2 != 0) {
            throw new IllegalArgumentException("points must be x,y pairs");
        }
        if (times != null && times.length != pointCount()) {
            throw new IllegalArgumentException("times must have one entry per point");
        }
        if (pressures != null && pressures.length != pointCount()) {
            throw new IllegalArgumentException("pressures must have one entry per point");
        }
    }

    public final void draw(Canvas canvas, Paint paint, float scale, float offsetX, float offsetY, Integer colorArgb) {
        int count = pointCount();
        float strokePx = this.strokeWidth * scale;
        // A non-null colorArgb replaces the stroke's own color for this call only; the stored
        // color is unchanged.
        int useColor = colorArgb != null ? colorArgb.intValue() : this.color;
        if (count <= 0) {
            return;
        }
        // Clamps the width to at least 1 px so strokes scaled down stay visible; for example,
        // width 2 at scale 0.3 gives 0.6, which is drawn as 1.
        paint.setStrokeWidth(Math.max(strokePx, 1.0f));
        paint.setColor(useColor);
        // A lone point gives no segment for a path, so it is drawn with drawPoint.
        if (count == 1) {
            canvas.drawPoint(offsetX + (this.points[0] * scale), offsetY + (this.points[1] * scale), paint);
            return;
        }
        // Joins consecutive points with straight segments; any rounding comes from the cap and
        // join settings of the caller's Paint.
        Path path = new Path();
        path.moveTo((this.points[0] * scale) + offsetX, (this.points[1] * scale) + offsetY);
        for (int i = 1; i < count; i++) {
            path.lineTo((this.points[i * 2] * scale) + offsetX, (this.points[(i * 2) + 1] * scale) + offsetY);
        }
        canvas.drawPath(path, paint);
    }

    public final int pointCount() {
        return this.points.length / 2;
    }

    /**
     * Returns the internal array itself, so writes to it change this stroke.
     */
    public final float[] getPoints() {
        return this.points;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InkStroke)) {
            return false;
        }
        // The optional arrays match only when both are null or both hold the same values.
        return this.strokeWidth == ((InkStroke) other).strokeWidth && this.color == ((InkStroke) other).color && Arrays.equals(this.points, ((InkStroke) other).points) && InkUtilsKt.timesEqual(this.times, ((InkStroke) other).times) && InkUtilsKt.pointsEqual(this.pressures, ((InkStroke) other).pressures);
    }

    public int hashCode() {
        // A null times or pressures array adds 0 to the hash.
        int hashCode = (((((Arrays.hashCode(this.points) * 31) + Float.hashCode(this.strokeWidth)) * 31) + Integer.hashCode(this.color)) * 31) + (this.times == null ? 0 : Arrays.hashCode(this.times));
        return (hashCode * 31) + (this.pressures != null ? Arrays.hashCode(this.pressures) : 0);
    }
}
