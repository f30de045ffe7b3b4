/*
 * Finished strokes are kept in a list of InkStroke. The stroke being drawn lives in growable
 * parallel arrays until ACTION_UP turns it into an InkStroke and commits it to the controller;
 * ACTION_CANCEL drops it. The optional controller follows each stroke (beginStroke, commitStroke,
 * clear) and receives a fresh pen whenever it is set, resumed or refreshed. onDraw paints the
 * finished strokes through InkStroke.draw and paints the live stroke itself as a polyline.
 */
package com.cytaren.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ink.drawing.InkController;
import ink.drawing.InkDrawing;
import ink.drawing.InkPen;
import ink.drawing.InkStroke;

/**
 * Handwriting surface of the note input: collects finger or stylus strokes in view pixels, draws
 * them, and hands each stroke to the live ink controller (the pen window on Supernote devices).
 */
public class HandwritingInputView extends View {
    /**
     * Converted once in the constructor: at density 2.625 this gives 5.25 px.
     */
    private static final float STROKE_WIDTH_DP = 2.0f;

    private final List<InkStroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path currentPath = new Path();
    private final float strokeWidthPx;

    /**
     * Point i has its x at index 2i and its y at 2i+1, and its event time in currentTimes[i]. Only
     * the first currentCount points are valid; the arrays are reused from one stroke to the next.
     */
    private float[] currentPoints = new float[0];
    private long[] currentTimes = new long[0];
    private int currentCount = 0;

    /**
     * When this is null, strokes are still collected and drawn, and every controller step is
     * skipped.
     */
    private InkController controller;
    private int strokeColor = 0xFF000000;
    private boolean darkTheme = false;

    public HandwritingInputView(Context context) {
        this(context, null);
    }

    public HandwritingInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandwritingInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidthPx = STROKE_WIDTH_DP * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setController(InkController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setPen(currentPen());
        }
    }

    /**
     * Each finished stroke is built with the color current when it ends, so this affects only
     * later strokes. The live pen changes only on refreshTheme.
     */
    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    /**
     * Applies the stroke color and theme flag set before it to the live pen and redraws.
     */
    public void refreshTheme() {
        if (controller != null) {
            controller.setPen(currentPen());
        }
        invalidate();
    }

    /**
     * Null while nothing is written, so an untouched surface reads as no ink.
     */
    public InkDrawing getInkData() {
        if (strokes.isEmpty()) {
            return null;
        }
        // The list is copied so later undo or clear does not change the returned drawing. The
        // view's current size in pixels is the frame for the stroke points.
        return new InkDrawing(new ArrayList<>(strokes), getWidth(), getHeight());
    }

    /**
     * Replaces only the finished strokes; the stroke in progress and the controller are left as
     * they are.
     */
    public void setStrokes(List<InkStroke> newStrokes) {
        strokes.clear();
        strokes.addAll(newStrokes);
        invalidate();
    }

    public void clearInk() {
        strokes.clear();
        resetCurrentStroke();
        if (controller != null) {
            controller.clear();
        }
        invalidate();
    }

    /**
     * Removes the last finished stroke; does nothing when there is none.
     */
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    /**
     * Ends any live ink so the pen window does not stay over other screens.
     */
    public void pause() {
        if (controller != null) {
            controller.flush();
            controller.stop();
        }
    }

    public void resume() {
        if (controller != null) {
            controller.setPen(currentPen());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets the touch reach whatever is under a disabled view.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture in the middle of a stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                resetCurrentStroke();
                addPoint(x, y, event.getEventTime());
                if (controller != null) {
                    // The controller gets the area in screen coordinates, while the points are
                    // stored in view coordinates.
                    controller.beginStroke(writableAreaOnScreen(), currentPen());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves arrive batched: historical samples are added first and in order, then the
                // current position, so no sample is lost and the times stay ascending.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addPoint(event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalEventTime(i));
                }
                addPoint(x, y, event.getEventTime());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                addPoint(x, y, event.getEventTime());
                finishStroke();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // The cancelled stroke is dropped without being added to the finished list.
                resetCurrentStroke();
                if (controller != null) {
                    controller.clear();
                }
                invalidate();
                return true;
            default:
                // Other actions, such as a second finger's ACTION_POINTER_DOWN, get View's default
                // handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A layout pass with zero width or height does not update the writable area.
        if (controller != null && w > 0 && h > 0) {
            controller.updateWritableArea(writableAreaOnScreen());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (InkStroke stroke : strokes) {
            stroke.draw(canvas, paint, 1.0f, 0.0f, 0.0f, null);
        }
        if (currentCount > 0) {
            // Width and color are set again here because the same paint was just passed to each
            // finished stroke's draw.
            paint.setStrokeWidth(strokeWidthPx);
            paint.setColor(strokeColor);
            currentPath.reset();
            currentPath.moveTo(currentPoints[0], currentPoints[1]);
            for (int i = 1; i < currentCount; i++) {
                currentPath.lineTo(currentPoints[i * 2], currentPoints[i * 2 + 1]);
            }
            canvas.drawPath(currentPath, paint);
        }
    }

    private void finishStroke() {
        if (currentCount > 0) {
            // The copies are trimmed to currentCount so the stored stroke does not share the
            // buffers the next stroke overwrites. For example, 3 points become 6 floats and 3
            // times.
            float[] points = new float[currentCount * 2];
            System.arraycopy(currentPoints, 0, points, 0, points.length);
            long[] times = new long[currentCount];
            System.arraycopy(currentTimes, 0, times, 0, times.length);
            strokes.add(new InkStroke(points, strokeWidthPx, strokeColor, times, null));
        }
        resetCurrentStroke();
        if (controller != null) {
            controller.commitStroke();
        }
        invalidate();
    }

    private void addPoint(float x, float y, long time) {
        // Grows when the next x,y pair would not fit, to max(16, 2 × count) points. The first
        // point gives 16 points (32 floats); the 17th, with count 16, needs 34 > 32 floats and
        // grows to 32 points (64 floats).
        if (currentCount * 2 + 2 > currentPoints.length) {
            int capacity = Math.max(16, currentCount * 2);
            float[] points = new float[capacity * 2];
            System.arraycopy(currentPoints, 0, points, 0, currentCount * 2);
            currentPoints = points;
            long[] times = new long[capacity];
            System.arraycopy(currentTimes, 0, times, 0, currentCount);
            currentTimes = times;
        }
        currentPoints[currentCount * 2] = x;
        currentPoints[currentCount * 2 + 1] = y;
        currentTimes[currentCount] = time;
        currentCount++;
    }

    private void resetCurrentStroke() {
        // Only the count is reset; old values in the arrays are overwritten as new points come in.
        currentCount = 0;
    }

    private InkPen currentPen() {
        return new InkPen(strokeWidthPx, strokeColor, darkTheme);
    }

    private Rect writableAreaOnScreen() {
        int[] location = new int[2];
        // For a 1080×600 view whose top-left is at (0, 300) on screen, the result is Rect(0, 300,
        // 1080, 900).
        getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }
}
