/*
 * Snaps a horizontal RecyclerView so that the item nearest the screen's horizontal center is
 * centered once a drag or fling comes to rest, and reports the item on each smooth snap. Scroll
 * state callbacks set the idle flag, and the change back to idle runs findCenterView and then
 * snapToView. centerX comes from the display width at construction unless setScreenWidth replaces
 * it.
 */
package app.view

import android.graphics.Point
import android.view.Display
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class CenterScrollListener(display: Display) : RecyclerView.OnScrollListener() {
    interface OnScrolledToViewListener { fun scrolledToView(view: View) }

    /**
     * Must be set before any smooth snap, or reading it throws as an uninitialized lateinit
     * property.
     */
    lateinit var scrollListener: OnScrolledToViewListener
    // tracks distance scrolled in recycler
    var totalDx = 0

    /**
     * False from the first drag or settle until the next idle state, so an idle report without
     * prior scrolling snaps nothing.
     */
    private var idle = true
    private var centerX = 0

    fun setScreenWidth(width: Int) {
        // A width of 1080 gives centerX 540.
        centerX = width / 2
    }

    private fun findCenterView(layoutManager: LinearLayoutManager): View? {
        val firstIndex = layoutManager.findFirstVisibleItemPosition()
        var closestView: View? = null
        var smallestDelta = 0
        // Walks visible items in order and stops once the distance to centerX grows, e.g. with
        // centerX 540 and item centers 200, 500, 800 the deltas 340, 40, 260 end the loop at the
        // third and return the middle item.
        for (itemIndex in firstIndex..layoutManager.findLastVisibleItemPosition()) {
            val iv = layoutManager.findViewByPosition(itemIndex) ?: continue
            val delta = abs(centerX - (iv.left + iv.right) / 2)
            // The first item always sets the baseline, since smallestDelta starts at 0.
            if (delta <= smallestDelta || itemIndex == firstIndex) {
                closestView = iv
                smallestDelta = delta
            } else {
                // it will consistently be larger from here, no need to keep looking
                break
            }
        }
        return closestView
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                if (!idle) {
                    val closestView =
                        findCenterView(recyclerView.layoutManager as LinearLayoutManager)

                    // scroll this view to center
                    if (closestView != null) {
                        snapToView(recyclerView, closestView, true)
                    }
                }
                idle = true
            }
            RecyclerView.SCROLL_STATE_DRAGGING,
            RecyclerView.SCROLL_STATE_SETTLING -> idle = false
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        totalDx += dx
    }

    fun snapToView(recyclerView: RecyclerView, view: View, smooth: Boolean) {
        // A positive offset moves content left: a view spanning 600..800 has center 700, so with
        // centerX 540 it scrolls by 160.
        val offset = (view.left + view.right) / 2 - centerX

        if (smooth) {
            recyclerView.smoothScrollBy(offset, 0)
            // Only smooth snaps notify the listener, and the view is reported when the smooth
            // scroll starts, not when it ends.
            scrollListener.scrolledToView(view)
        } else {
            recyclerView.scrollBy(offset, 0)
        }
    }

    init {
        val p = Point()
        display.getSize(p)
        setScreenWidth(p.x)
    }
}
