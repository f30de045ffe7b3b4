// Stand-in for the DragSortListView of the drag-sort-listview library, which Maven Central does
// not serve. A ListView whose rows can be dragged to a new place: a FloatViewManager (which also
// decides, as the list's touch listener, when a drag starts) shows the row being dragged, and the
// DropListener is told the row's old and new positions. Only the members that the app calls are
// here.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDestroyFloatView(View floatView);
    }

    private FloatViewManager floatViewManager;
    private DropListener dropListener;
    private boolean dragEnabled = true;
    private int dragPosition = AdapterView.INVALID_POSITION;
    private View floatView;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragging() {
        return dragPosition != AdapterView.INVALID_POSITION;
    }

    /**
     * Starts dragging the row at position; false when dragging is off or a drag already runs.
     */
    public boolean startDrag(int position) {
        if (!dragEnabled || isDragging() || position == AdapterView.INVALID_POSITION) {
            return false;
        }
        dragPosition = position;
        floatView = floatViewManager == null ? null : floatViewManager.onCreateFloatView(position);
        return true;
    }

    /**
     * Ends the drag; a drop on another row tells the DropListener. INVALID_POSITION cancels.
     */
    public boolean stopDrag(int position) {
        if (!isDragging()) {
            return false;
        }
        int from = dragPosition;
        dragPosition = AdapterView.INVALID_POSITION;
        if (floatView != null) {
            floatViewManager.onDestroyFloatView(floatView);
            floatView = null;
        }
        if (dropListener != null && position != AdapterView.INVALID_POSITION && position != from) {
            dropListener.drop(from, position);
        }
        return true;
    }
}
