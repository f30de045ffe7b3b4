/*
 * Rect geometry helpers that cut a writable area out of a screen, scale a value by 100, and map a
 * rect through quarter-turn rotations.
 */
package app.ipc;

import android.graphics.Rect;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class RectUtils {
    // Returns the parts of the screen that lie outside the writable area.
    public static final List<Rect> subtractRect(Rect writable, Rect screen) {
        Rect overlap = new Rect(writable);
        // intersect clips overlap to the screen. When the two do not overlap, the whole screen
        // comes back as a single rect.
        if (!overlap.intersect(screen)) {
            return CollectionsKt.listOf(new Rect(screen));
        }
        // The top and bottom bands span the full screen width, while the side bands span only the
        // overlap's height, so no two pieces overlap and empty pieces are dropped. Example: screen
        // (0,0,100,100) and writable (20,30,80,70) give (0,0,100,30), (0,70,100,100), (0,30,20,70)
        // and (80,30,100,70).
        Rect above = new Rect(screen.left, screen.top, screen.right, overlap.top);
        Rect rect = above.height() > 0 ? above : null;
        Rect below = new Rect(screen.left, overlap.bottom, screen.right, screen.bottom);
        Rect rect2 = below.height() > 0 ? below : null;
        Rect leftSide = new Rect(screen.left, overlap.top, overlap.left, overlap.bottom);
        Rect rect3 = leftSide.width() > 0 ? leftSide : null;
        Rect rightSide = new Rect(overlap.right, overlap.top, screen.right, overlap.bottom);
        return CollectionsKt.listOfNotNull(new Rect[]{rect, rect2, rect3, rightSide.width() > 0 ? rightSide : null});
    }

    /**
     * Plain int multiplication, so values beyond about 21.4 million in magnitude overflow.
     */
    public static final int toHundreds(int value) {
        return value * 100;
    }

    // Maps a rect into the coordinates of the given rotation (1, 2 or 3 quarter turns).
    public static final Rect rotateRect(Rect rect, int rotation, int width, int height) {
        // Rotations 1 and 3 swap axes, so width or height must be that of the rotated space.
        // Example: rotation 1 with width 100 turns (10,20,30,40) into (60,10,80,30). Any other
        // rotation value, including 0, returns a copy.
        switch (rotation) {
            case 1:
                return new Rect(width - rect.bottom, rect.left, width - rect.top, rect.right);
            case 2:
                return new Rect(width - rect.right, height - rect.bottom, width - rect.left, height - rect.top);
            case 3:
                return new Rect(rect.top, height - rect.right, rect.bottom, height - rect.left);
            default:
                return new Rect(rect);
        }
    }
}
