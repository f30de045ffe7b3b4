/*
 * Declares the calls a stroke controller takes: begin a stroke in an on-screen area with a pen,
 * commit, clear, flush and stop.
 */
package ink.drawing;

import android.graphics.Rect;

public interface InkController {
    void beginStroke(Rect writableOnScreen, InkPen pen);

    void clear();

    void commitStroke();

    void flush();

    boolean isEnabled();

    void setPen(InkPen pen);

    void stop();

    void updateWritableArea(Rect writableOnScreen);
}
