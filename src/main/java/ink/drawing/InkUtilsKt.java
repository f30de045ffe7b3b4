/*
 * Compares stroke arrays and renders a list of strokes into a preview Bitmap. renderToBitmap finds
 * the bounding box of all points and chooses a scale. It then has each InkStroke draw itself with
 * that scale and an offset that places the box inside the padded bitmap. Without a fixed height,
 * the output takes the content's aspect ratio and is at most 160 px tall; with a fixed height, the
 * content is scaled and centered. The equality helpers count two nulls as equal and back
 * InkStroke.equals.
 */
package ink.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.List;

public abstract class InkUtilsKt {
    /**
     * Upper limit on the height of a cropped preview, padding included.
     */
    private static final int MAX_PREVIEW_HEIGHT_PX = 160;

    public static final boolean pointsEqual(float[] first, float[] second) {
        return floatArraysEqual(first, second);
    }

    public static final boolean timesEqual(long[] first, long[] second) {
        return longArraysEqual(first, second);
    }

    private static final boolean floatArraysEqual(float[] a, float[] b) {
        // Two nulls count as equal; one null never equals a non-null array.
        if (a == null || b == null) {
            return a == null && b == null;
        }
        return Arrays.equals(a, b);
    }

    private static final boolean longArraysEqual(long[] a, long[] b) {
        if (a == null || b == null) {
            return a == null && b == null;
        }
        return Arrays.equals(a, b);
    }

    // Applies the default height, padding and color for the arguments flagged in mask
    public static Bitmap renderToBitmapDefault(List list, int pixelWidth, Integer pixelHeight, int padding, Integer colorArgb, int mask, Object handler) {
        // Bit 2 drops pixelHeight so the output is cropped to the content, bit 4 uses a padding of
        // 8, and bit 8 drops the color override. handler is not read.
        return renderToBitmap(list, pixelWidth, (mask & 2) != 0 ? null : pixelHeight, (mask & 4) != 0 ? 8 : padding, (mask & 8) != 0 ? null : colorArgb);
    }

    public static final Bitmap renderToBitmap(List<InkStroke> list, int pixelWidth, Integer pixelHeight, int padding, Integer colorArgb) {
        float scale;
        int outHeight;
        // Returns null for an empty list, for a size no larger than twice the padding, and for
        // strokes that have no points at all.
        if (list.isEmpty()) {
            return null;
        }
        int totalPadding = padding * 2;
        // Padding applies on both sides; for example, width 16 with padding 8 leaves no room, so
        // the result is null.
        if (pixelWidth <= totalPadding || (pixelHeight != null && pixelHeight.intValue() <= totalPadding)) {
            return null;
        }
        // Without a fixed height the bitmap is cropped to the content's aspect ratio
        boolean cropToContent = pixelHeight == null;
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        for (InkStroke s : list) {
            int points = s.pointCount();
            for (int i = 0; i < points; i++) {
                float px = s.getPoints()[i * 2];
                float py = s.getPoints()[(i * 2) + 1];
                minX = Math.min(minX, px);
                minY = Math.min(minY, py);
                maxX = Math.max(maxX, px);
                maxY = Math.max(maxY, py);
            }
        }
        // The bounds are still infinite only when every stroke had zero points.
        if (minX == Float.POSITIVE_INFINITY) {
            return null;
        }
        // A floor of 0.02 keeps a single point, or a perfectly horizontal or vertical line, from
        // giving a zero size and an infinite scale.
        float dataWidth = Math.max(maxX - minX, 0.02f);
        float dataHeight = Math.max(maxY - minY, 0.02f);
        float availWidth = pixelWidth - totalPadding;
        if (cropToContent) {
            // For example, width 200 with padding 8 gives 184 px. With content 1.0 wide and 2.0
            // tall, the scale is 184 and the height is 368 + 16 = 384. That exceeds 160, so the
            // scale becomes (160 - 16) / 2.0 = 72 and the height becomes 160.
            scale = availWidth / dataWidth;
            outHeight = ((int) (dataHeight * scale)) + totalPadding;
            if (outHeight > MAX_PREVIEW_HEIGHT_PX) {
                scale = (MAX_PREVIEW_HEIGHT_PX - totalPadding) / dataHeight;
                outHeight = MAX_PREVIEW_HEIGHT_PX;
            }
        } else {
            float availHeight = pixelHeight.intValue() - totalPadding;
            // Takes the larger of the two fit ratios, so the content fills the padded area on one
            // axis and can run past it on the other. For example, 184 by 84 px of room for content
            // 1.0 by 2.0 gives max(184, 42) = 184, a drawing 368 px tall that the bitmap clips.
            scale = Math.max(availWidth / dataWidth, availHeight / dataHeight);
            outHeight = pixelHeight.intValue();
        }
        Bitmap b = Bitmap.createBitmap(pixelWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Subtracting min*scale moves the box's minimum corner to the padding when cropped, or to
        // the centering position otherwise. For example, minX 0.5 at scale 72 with padding 8 gives
        // an offset of -28, so x 0.5 lands at 8.
        float offsetX = (cropToContent ? padding : (pixelWidth - dataWidth * scale) / 2.0f) - (minX * scale);
        float offsetY = (cropToContent ? padding : (outHeight - dataHeight * scale) / 2.0f) - (minY * scale);
        for (InkStroke s2 : list) {
            // When colorArgb is non-null, every stroke is drawn in that one color.
            s2.draw(canvas, paint, scale, offsetX, offsetY, colorArgb);
        }
        return b;
    }
}
