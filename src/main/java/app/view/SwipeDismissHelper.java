/*
 * Drives a horizontal swipe-to-dismiss gesture through two entry points that share state.
 * shouldIntercept records the down position, feeds the velocity tracker and sets isDragging once
 * the movement becomes a clear horizontal drag. handleTouch acts only after that: it moves and
 * fades the view, and on release it decides whether to slide the view out or spring it back.
 * Because handleTouch measures from downX, shouldIntercept must receive ACTION_DOWN first. While
 * the dismiss animation runs, both methods consume every event.
 */
package app.view;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A reusable helper that implements swipe-to-dismiss gesture handling for any view.
 *
 * Attach this as a touch listener/interceptor on any View — the [targetView] that
 * follows the finger and animates during the swipe. When the user releases:
 * - past the distance threshold, or
 * - a fling gesture faster than [ViewConfiguration.getScaledMinimumFlingVelocity],
 *   the view slides off-screen and [onDismiss] is invoked.
 * - otherwise, the view springs back to its original position.
 */
public final class SwipeDismissHelper {
    public static final Companion Companion = new Companion(null);

    private final View targetView;
    /**
     * Read on each event in shouldIntercept only; a drag already under way in handleTouch does not
     * consult it.
     */
    private final Function0<Boolean> isEnabled;
    private final Function0<?> onDismiss;
    /**
     * Share of the view width that the offset must reach for a release to dismiss.
     */
    private final float dismissFraction;
    /**
     * Lowest alpha the view reaches while dragging.
     */
    private final float minAlpha;
    private final ViewConfiguration viewConfiguration;
    private final int touchSlop;
    /**
     * Velocities are in pixels per second.
     */
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private float downX;
    private float downY;
    private boolean isDragging;
    /**
     * Obtained lazily and recycled at the end of each gesture; null between gestures.
     */
    private VelocityTracker velocityTracker;

    public SwipeDismissHelper(
            final View targetView,
            final Function0<Boolean> isEnabled,
            final Function0<?> onDismiss,
            final float dismissFraction,
            final float minAlpha
    ) {
        this.targetView = targetView;
        this.isEnabled = isEnabled;
        this.onDismiss = onDismiss;
        this.dismissFraction = dismissFraction;
        this.minAlpha = minAlpha;
        this.viewConfiguration = ViewConfiguration.get(targetView.getContext());
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        this.minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    }

    /**
     * Defaults: bit 8 of mask gives dismissFraction 0.33 and bit 16 gives minAlpha 0.3; marker is
     * not read.
     */
    public /* synthetic */ SwipeDismissHelper(final View targetView, final Function0<Boolean> isEnabled, final Function0<?> onDismiss, final float dismissFraction, final float minAlpha, final int mask, final kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(targetView, isEnabled, onDismiss, (mask & 8) != 0 ? 0.33f : dismissFraction, (mask & 16) != 0 ? 0.3f : minAlpha);
    }

    /**
     * True from the start of the slide-out until its end action runs.
     */
    private boolean isAnimatingOut;

    /**
     * Returns true if the event was consumed.
     */
    public final boolean shouldIntercept(final MotionEvent event) {
        // Swallows events during the slide-out so that no new gesture can start.
        if (isAnimatingOut) return true;
        if (!isEnabled.invoke()) return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates do not change as the view itself is translated.
                downX = event.getRawX();
                downY = event.getRawY();
                isDragging = false;
                obtainVelocityTracker().addMovement(event);
            }
            case MotionEvent.ACTION_MOVE -> {
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                final float dx = event.getRawX() - downX;
                final float dy = event.getRawY() - downY;
                // Starts a drag when horizontal movement exceeds the touch slop and outweighs
                // vertical movement. With slop 8, dx 20 and dy 10 qualifies, but dx 20 and dy 25
                // does not, which leaves vertical scrolls to the parent.
                if (!isDragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    isDragging = true;
                    final ViewParent parent = targetView.getParent();
                    if (parent != null) {
                        // Keeps the parent from taking the rest of this gesture.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    // Only the event that starts the drag returns true here.
                    return true;
                }
            }
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                recycleVelocityTracker();
                isDragging = false;
            }
            default -> {
            }
        }
        return false;
    }

    /**
     * Returns true if the event was consumed.
     */
    public final boolean handleTouch(final MotionEvent event) {
        if (isAnimatingOut) return true;
        // Without a drag started by shouldIntercept, events are passed on.
        if (!isDragging) return false;

        final VelocityTracker tracker = obtainVelocityTracker();
        tracker.addMovement(event);

        return switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE -> {
                final float dx = event.getRawX() - downX;
                // The offset equals the whole horizontal movement since the down event.
                targetView.setTranslationX(dx);
                // Fade proportionally
                final float viewWidth = kotlin.ranges.RangesKt.coerceAtLeast(targetView.getWidth(), 1f);
                final float progress = kotlin.ranges.RangesKt.coerceIn(Math.abs(dx) / viewWidth, 0f, 1f);
                targetView.setAlpha(kotlin.ranges.RangesKt.coerceAtLeast(1f - progress, minAlpha));
                yield true;
            }
            case MotionEvent.ACTION_UP -> {
                // Pixels per second, capped at the maximum fling velocity.
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final float velocityX = tracker.getXVelocity();
                final float translationX = targetView.getTranslationX();
                final float viewWidth = kotlin.ranges.RangesKt.coerceAtLeast(targetView.getWidth(), 1f);
                // Dismisses on distance, or on a fast enough fling in the direction of the offset
                // once the offset passes the touch slop. Example: width 300 with fraction 0.33
                // needs 99 px; at 60 px, a fling of 1500 px/s the same way dismisses if that
                // reaches the minimum fling velocity, while the opposite way springs back.
                final boolean passedDistance = Math.abs(translationX) >= viewWidth * dismissFraction;
                final boolean passedFling = Math.abs(velocityX) >= minFlingVelocity
                        && (translationX == 0f || ((velocityX > 0) == (translationX > 0)));
                final boolean shouldDismiss = passedDistance || (passedFling && Math.abs(translationX) > touchSlop);

                // Gesture state is cleared before animating, so the next gesture starts from
                // nothing.
                recycleVelocityTracker();
                isDragging = false;

                if (shouldDismiss) {
                    // Slides toward the side of the offset; with no offset it follows the sign of
                    // the velocity, and zero velocity goes right.
                    final int direction = translationX == 0f
                            ? (velocityX > 0 ? 1 : (velocityX == 0f ? 1 : -1))
                            : (translationX > 0 ? 1 : -1);
                    animateOut(direction);
                } else {
                    animateBack();
                }
                yield true;
            }
            // A cancelled drag always springs back.
            case MotionEvent.ACTION_CANCEL -> {
                recycleVelocityTracker();
                isDragging = false;
                animateBack();
                yield true;
            }
            // Other actions, such as extra pointers, are not consumed.
            default -> false;
        };
    }

    /**
     * Releases the tracker only; the drag state and the view offset stay as they are.
     */
    public final void cancel() {
        recycleVelocityTracker();
    }

    /**
     * Sets the offset to zero at once, without animating.
     */
    public final void reset() {
        targetView.setTranslationX(0f);
    }

    /**
     * Slides the view a full width toward direction while fading it to 0. The end action resets
     * the offset and clears isAnimatingOut before calling onDismiss, so the view is back in place
     * but its alpha remains 0.
     */
    private void animateOut(final int direction) {
        isAnimatingOut = true;
        final float viewWidth = kotlin.ranges.RangesKt.coerceAtLeast(targetView.getWidth(), 1f);
        final float target = direction * viewWidth;

        targetView.animate()
                .translationX(target)
                .alpha(0f)
                .setDuration(app.util.AppResources.getShortAnimTime())
                .setInterpolator(new android.view.animation.AccelerateInterpolator())
                .withEndAction(() -> {
                    targetView.setTranslationX(0f);
                    isAnimatingOut = false;
                    onDismiss.invoke();
                })
                .start();
    }

    /**
     * Returns to zero offset and full opacity with a decelerating animation.
     */
    private void animateBack() {
        targetView.animate()
                .translationX(0f)
                .alpha(1f)
                .setDuration(app.util.AppResources.getShortAnimTime())
                .setInterpolator(new android.view.animation.DecelerateInterpolator())
                .start();
    }

    private VelocityTracker obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        return velocityTracker;
    }

    /**
     * A recycled tracker goes back to the pool, so the field is cleared to keep it from being
     * reused.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = null;
    }

    /**
     * Holds no members; the public constructor only delegates to the private one.
     */
    public static final class Companion {
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
