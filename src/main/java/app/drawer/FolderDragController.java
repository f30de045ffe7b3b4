/*
 * Wraps an ItemTouchHelper whose callback reorders the FolderListAdapter step by step while a drag
 * runs. It also hands the dragged holder to the DrawerItemAnimator so that its moves skip
 * animation. When the drag ends, it collects the folder ids from the adapter's current list, keeps
 * them as pendingItems and passes them to onCommit. Long-press drag is off, so a drag only begins
 * through startDrag, and only when dragEnabled is set and the row holds a folder with a positive
 * id. The committed flag stays true from drag start until the view is cleared.
 */
package app.drawer;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cytaren.android.adapter.folder.FolderListAdapter;
import com.cytaren.android.adapter.folder.FolderListItem;
import com.cytaren.android.adapter.folder.FolderListUtils;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import app.model.Folder;

/**
 * Controls drag-to-reorder of folder items in the drawer's RecyclerView.
 *
 * Attached to a RecyclerView via {@link #attachToRecyclerView}. Only folder items can be
 * dragged or dropped onto; on drop the new order is passed to the commit callback.
 */


public final class FolderDragController {
    private final FolderListAdapter adapter;
    private final DrawerItemAnimator animator;
    /**
     * Invoked with the list of folder ids from FolderListUtils.getFolderIds after each finished
     * drag.
     */
    private final Function1 onCommit;
    private final ItemTouchHelper touchHelper;
    /**
     * Stays null until the first drag finishes, then holds the last id list that was committed.
     */
    private List pendingItems;
    /**
     * Starts false; it gates both startDrag and getMovementFlags, so no row can move until
     * setDragEnabled(true) is called.
     */
    private boolean dragEnabled;
    private boolean committed;

    public FolderDragController(FolderListAdapter adapter, DrawerItemAnimator animator, Function1 onCommit) {

        this.adapter = adapter;
        this.animator = animator;
        this.onCommit = onCommit;

        // Drag directions 3 are ItemTouchHelper.UP | DOWN (1 + 2); swipe directions are 0, so rows
        // can only be reordered vertically.
        this.touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(3, 0) {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                switch (actionState) {
                    case ItemTouchHelper.ACTION_STATE_DRAG:
                        // Marks the drag as in progress and tells the animator which holder to
                        // skip, so the dragged row follows the finger instead of animating.
                        setCommitted(FolderDragController.this, true);
                        animator.setHolder(viewHolder);
                        break;
                    case ItemTouchHelper.ACTION_STATE_IDLE:
                        // Clearing the holder when idle lets later moves of the same row animate
                        // normally.
                        animator.setHolder(null);
                        break;
                }
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                // Only the target row is checked, so the dragged row cannot pass over headers or
                // folders without a positive id, and those rows keep their places.
                return canDrag(FolderDragController.this, target.getBindingAdapterPosition());
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // clearView runs once per finished interaction, after onMove has already reordered
                // the adapter, so the current list holds the final order; it fires even when
                // nothing moved.
                List list = FolderListUtils.getFolderIds(getAdapter(FolderDragController.this).getCurrentList());
                setPendingItems(list);
                getOnCommit(FolderDragController.this).invoke(list);
                setCommitted(FolderDragController.this, false);
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // A return of 0 means no drag for this row; otherwise UP | DOWN is allowed,
                // matching the constructor's drag directions.
                return isDragEnabled() && canDrag(FolderDragController.this, viewHolder.getBindingAdapterPosition())
                        ? ItemTouchHelper.Callback.makeMovementFlags(3, 0)
                        : 0;
            }

            // Left empty because the swipe flags are always 0, so no swipe can occur.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Disabled so that drags come only from startDrag, for example from a drag handle.
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Called at each step the row crosses another; dragging a row from position 2 past
                // position 3 calls moveItem(2, 3). Returning true confirms the move so
                // ItemTouchHelper keeps tracking the new position.
                getAdapter(FolderDragController.this).moveItem(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
                return true;
            }
        });
    }

    /**
     * Static accessors let the anonymous callback read the controller's fields.
     */
    public static final FolderListAdapter getAdapter(FolderDragController controller) {
        return controller.adapter;
    }

    public static final DrawerItemAnimator getAnimator(FolderDragController controller) {
        return controller.animator;
    }

    public static final Function1 getOnCommit(FolderDragController controller) {
        return controller.onCommit;
    }

    /**
     * Shared by canDropOver and getMovementFlags, so a row that cannot be dragged also cannot be
     * dropped onto.
     */
    public static final boolean canDrag(FolderDragController controller, int position) {
        return controller.isFolderItem(position);
    }

    public static final void setCommitted(FolderDragController controller, boolean committed) {
        controller.committed = committed;
    }

    /**
     * Whether the {@link FolderListItem} at position is a folder item
     * whose folder id passes {@link Folder#isPositiveId}.
     */
    private boolean isFolderItem(int position) {
        // getOrNull returns null for an out-of-range index, including RecyclerView.NO_POSITION
        // (-1), so stale positions give false instead of throwing.
        Object item = CollectionsKt.getOrNull(adapter.getCurrentList(), position);
        FolderListItem.FolderItem folderItem;
        if (item instanceof FolderListItem.FolderItem) {
            folderItem = (FolderListItem.FolderItem) item;
        } else {
            folderItem = null;
        }
        if (folderItem == null) return false;
        return Folder.isPositiveId(folderItem.getFolder().getId());
    }

    /** Attaches the touch helper to a RecyclerView. */
    public final void attachToRecyclerView(RecyclerView recyclerView) {
        touchHelper.attachToRecyclerView(recyclerView);
    }

    /** The list captured after the most recent drop. */
    public final List getPendingItems() {
        return pendingItems;
    }

    /** Returns true if drag-to-reorder interactions are currently allowed. */
    public final boolean isDragEnabled() {
        return dragEnabled;
    }

    /** Whether a drag is currently in progress. */
    public final boolean isCommitted() {
        return committed;
    }

    public final void setPendingItems(List pendingItems) {
        this.pendingItems = pendingItems;
    }

    /** Enables or disables drag-to-reorder interactions. */
    public final void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * Starts dragging the given viewHolder if drag is enabled; returns whether it did.
     */
    public final boolean startDrag(RecyclerView.ViewHolder viewHolder) {
        // Returns true whenever dragEnabled is set, even if ItemTouchHelper then declines because
        // getMovementFlags gives 0 for a non-folder row.
        if (!dragEnabled) return false;
        touchHelper.startDrag(viewHolder);
        return true;
    }
}
