/*
 * Item animator for the drawer list that tracks one view holder, set by the drag controller while
 * a drag runs; moves for that holder finish at once, while all others animate normally.
 */
package app.drawer;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Disables item-change animations and skips item-move
 * animations for the held drag item.
 */
public final class DrawerItemAnimator extends DefaultItemAnimator {
    private RecyclerView.ViewHolder holder;

    public DrawerItemAnimator() {
        // With change animations off, rebinding a changed row does not cross-fade.
        this.setSupportsChangeAnimations(false);
        this.setMoveDuration(150L);
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        if (Intrinsics.areEqual(holder, this.holder)) {
            // The move must still be reported as finished, or the animator's bookkeeping would
            // wait on it; returning false tells RecyclerView that no animation was scheduled.
            super.dispatchMoveFinished(holder);
            return false;
        }
        return super.animateMove(holder, fromX, fromY, toX, toY);
    }

    public final void setHolder(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }
}
