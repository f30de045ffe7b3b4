package app.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A class that helps implement snapping RecyclerView items to the center of the screen.
 *
 * Measurements are based on the actual x position of each view.
 */
class CenterSnapScrollListener(viewportWidth: Int) : RecyclerView.OnScrollListener() {
    /**
     * Half the viewport width, for example 540 for a width of 1080.
     */
    private var center = 0
    /**
     * False once a drag or settle starts, so a return to idle snaps at most once per movement.
     */
    private var settled = true
    /**
     * Running sum of horizontal dx since this listener was created.
     */
    var scrollOffset = 0

    lateinit var scrollListener: SnapListener

    init {
        setViewportWidth(viewportWidth)
    }

    // Walks the visible items from the first one and keeps the closest to the center,
    // stopping as soon as the distance starts to grow again.
    private fun findSnapView(layoutManager: LinearLayoutManager): View? {
        var snapView: View? = null
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        var safetyNet = 0
        for (i in first..last) {
            val c = layoutManager.findViewByPosition(i)
            val item = c ?: continue
            // For example, left 300 and right 500 give 400. With center 540 the distance is 140.
            val currentCenter = (item.left + item.right) / 2
            val distance = abs(center - currentCenter)
            // The first visible item is always taken. On a tie the later item wins. The loop stops
            // at the first growing distance.
            if (distance <= safetyNet || i == first) {
                snapView = item
                safetyNet = distance
            } else {
                break
            }
        }
        return snapView
    }

    // Once a drag or fling comes to rest, snaps the item nearest the center into place.
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (!settled && newState == RecyclerView.SCROLL_STATE_IDLE) {
            val lm = recyclerView.layoutManager as LinearLayoutManager
            val snapView = findSnapView(lm)
            if (snapView != null)
                snapTo(recyclerView, snapView, true)
            settled = true
        }

        // Checked after the idle branch, so a new drag marks the list unsettled again.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)
            settled = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        scrollOffset += dx
    }

    fun snapTo(recyclerView: RecyclerView, view: View, updateScrollListener: Boolean) {
        val currentCenter = (view.left + view.right) / 2
        // Positive when the view's center lies left of the viewport center. For example, center
        // 540 and view 100..300 give 340.
        val scrollAmount = center - currentCenter
        val scrollDir = -1
        // Only this branch calls scrollListener, which must be assigned first or the lateinit
        // access throws.
        if (updateScrollListener) {
            recyclerView.smoothScrollBy(scrollDir * scrollAmount, 0)
            scrollListener.scrolledToView(view)
        } else {
            recyclerView.scrollBy(scrollDir * scrollAmount, 0)
        }
    }

    fun setViewportWidth(width: Int) {
        // Odd widths round down, so 1081 gives 540.
        center = width / 2
    }

    interface SnapListener {
        fun scrolledToView(view: View)
    }
}
