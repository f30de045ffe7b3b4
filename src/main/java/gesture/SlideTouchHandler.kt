package gesture

import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup

/**
 * Lets the user swipe the audio player down off the screen. A downward drag past the touch slop,
 * while [canDismiss] allows it, moves the [container] with the finger; released more than a third
 * of its height down it asks to be hidden ([onHideRequested]), otherwise it springs back.
 */
class SlideTouchHandler(
    private val container: ViewGroup,
    private val canDismiss: () -> Boolean,
    private val onHideRequested: () -> Unit,
) {
    private val touchSlop = ViewConfiguration.get(container.context).scaledTouchSlop
    private var downY = 0f
    private var dragging = false

    /** True when the touch turns into a dismiss drag, so the container takes over the gesture. */
    fun interceptTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && canDismiss() && event.rawY - downY > touchSlop) {
                    dragging = true
                }
            }
        }
        return dragging
    }

    fun handleTouch(event: MotionEvent): Boolean {
        if (!dragging && !interceptTouch(event)) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> container.translationY = (event.rawY - downY).coerceAtLeast(0f)
            MotionEvent.ACTION_UP -> {
                if (container.translationY > container.height / 3f) {
                    onHideRequested()
                } else {
                    container.animate().translationY(0f).start()
                }
                dragging = false
            }
            MotionEvent.ACTION_CANCEL -> reset()
        }
        return true
    }

    fun reset() {
        dragging = false
        container.animate().cancel()
        container.translationY = 0f
    }

    /** A player about to show starts from no drag. */
    fun prepareForShow() {
        dragging = false
        container.animate().cancel()
    }
}
