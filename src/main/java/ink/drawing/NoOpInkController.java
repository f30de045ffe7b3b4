/*
 * An InkController whose stroke, pen, area, flush and stop calls all return at once, and whose
 * isEnabled reports true. InkControllerSelector returns it when the pen window reports no support.
 */
package ink.drawing;

import android.graphics.Rect;

public final class NoOpInkController implements InkController {
    private final boolean active;
    private final boolean enabled;

    public NoOpInkController() {
        this.active = true;
        this.enabled = true;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void beginStroke(Rect writableOnScreen, InkPen pen) {
    }

    @Override
    public void commitStroke() {
    }

    @Override
    public void clear() {
    }

    @Override
    public void updateWritableArea(Rect writableOnScreen) {
    }

    @Override
    public void setPen(InkPen pen) {
    }

    @Override
    public void flush() {
    }

    @Override
    public void stop() {
    }
}
