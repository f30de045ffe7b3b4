/*
 * Holds a decoded drawing: a list of strokes plus the canvas width and height read with them,
 * compared and hashed by value over all three fields.
 */
package ink.drawing;

import java.util.List;
import java.util.Objects;

public final class InkDrawing {
    public static final InkDrawingCompanion Companion = new InkDrawingCompanion();
    private final int canvasHeight;
    private final int canvasWidth;
    private final List<InkStroke> strokes;

    /**
     * Keeps the caller's list as given, without a copy, so later changes to that list show through
     * getStrokes, equals and hashCode.
     */
    public InkDrawing(List<InkStroke> strokes, int canvasWidth, int canvasHeight) {
        this.strokes = strokes;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    public final List<InkStroke> getStrokes() {
        return this.strokes;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InkDrawing)) {
            return false;
        }
        InkDrawing inkDrawing = (InkDrawing) other;
        // Objects.equals compares the lists element by element, so strokes match through
        // InkStroke.equals.
        if (!Objects.equals(this.strokes, inkDrawing.strokes)) {
            return false;
        }
        if (this.canvasWidth != inkDrawing.canvasWidth) {
            return false;
        }
        return this.canvasHeight == inkDrawing.canvasHeight;
    }

    public int hashCode() {
        // Mixes the fields with the multiply-by-31 scheme, over the same fields equals checks, so
        // equal drawings hash alike.
        return (((this.strokes.hashCode() * 31) + this.canvasWidth) * 31) + this.canvasHeight;
    }

    public String toString() {
        List<InkStroke> list = this.strokes;
        int width = this.canvasWidth;
        int height = this.canvasHeight;
        return "InkDrawing(strokes=" + list + ", canvasWidth=" + width + ", canvasHeight=" + height + ")";
    }

    /**
     * Has only a private constructor and no members, so the Companion field is its sole instance.
     */
    public static final class InkDrawingCompanion {
        private InkDrawingCompanion() {
        }
    }
}
