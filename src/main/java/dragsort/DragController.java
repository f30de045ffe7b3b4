package dragsort;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Starts a drag in a DragSortListView when a row is touched on its handle view and drops it on
 * the row under the finger. In init mode 0 the drag starts on touch-down; in any other mode, on
 * the first move after the handle was touched. The dragged row is dimmed while it floats.
 */
public class DragController implements DragSortListView.FloatViewManager, View.OnTouchListener {
    public static final int ON_DOWN = 0;

    private final DragSortListView listView;
    private int handleId;
    private boolean sortEnabled;
    private int initMode = ON_DOWN;
    private int handlePosition = AdapterView.INVALID_POSITION;

    public DragController(DragSortListView listView) {
        this.listView = listView;
    }

    public void setHandleId(int handleId) {
        this.handleId = handleId;
    }

    public void setSortEnabled(boolean sortEnabled) {
        this.sortEnabled = sortEnabled;
    }

    public void setInitMode(int initMode) {
        this.initMode = initMode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handlePosition = sortEnabled ? handlePositionAt(x, y) : AdapterView.INVALID_POSITION;
                return initMode == ON_DOWN && handlePosition != AdapterView.INVALID_POSITION
                        && listView.startDrag(handlePosition);
            case MotionEvent.ACTION_MOVE:
                if (!listView.isDragging() && handlePosition != AdapterView.INVALID_POSITION) {
                    listView.startDrag(handlePosition);
                }
                return listView.isDragging();
            case MotionEvent.ACTION_UP:
                handlePosition = AdapterView.INVALID_POSITION;
                return listView.isDragging() && listView.stopDrag(listView.pointToPosition(x, y));
            case MotionEvent.ACTION_CANCEL:
                handlePosition = AdapterView.INVALID_POSITION;
                return listView.isDragging() && listView.stopDrag(AdapterView.INVALID_POSITION);
            default:
                return listView.isDragging();
        }
    }

    /**
     * The position of the row whose handle view contains the point, or INVALID_POSITION.
     */
    private int handlePositionAt(int x, int y) {
        int position = listView.pointToPosition(x, y);
        if (position == AdapterView.INVALID_POSITION) {
            return position;
        }
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(handleId);
        if (handle == null) {
            return AdapterView.INVALID_POSITION;
        }
        Rect hit = new Rect();
        handle.getHitRect(hit);
        // The handle's rectangle is relative to its parent; offset it to the list's coordinates.
        for (View parent = (View) handle.getParent(); parent != row; parent = (View) parent.getParent()) {
            hit.offset(parent.getLeft(), parent.getTop());
        }
        hit.offset(row.getLeft(), row.getTop());
        return hit.contains(x, y) ? position : AdapterView.INVALID_POSITION;
    }

    @Override
    public View onCreateFloatView(int position) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row != null) {
            row.setAlpha(0.5f);
        }
        return row;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        floatView.setAlpha(1f);
    }
}
